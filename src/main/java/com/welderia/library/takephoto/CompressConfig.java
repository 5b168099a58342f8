/*
 * Holds the pixel limit for the longest image edge, 1200 unless set. The Builder edits one shared
 * instance that create() returns, so later setMaxPixel calls alter it.
 */
package com.welderia.library.takephoto;

public class CompressConfig {

    private int maxPixel = 1200;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
