/*
 * Mirrors a nested location result. The top object holds a ResultEntity, which holds a
 * LocationEntity with lat and lng doubles and an AddressComponentEntity with a nation string.
 * Every level has getters and setters, and a level missing from the data stays null, so reaching
 * lat means passing through result and then location, either of which may be null. The two
 * coordinates are primitives and read 0.0 when never set.
 */
package com.garvenix.entity;

public class TCLocationEntity {

    private ResultEntity result;

    public TCLocationEntity() {
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private LocationEntity location;
        private AddressComponentEntity address_component;

        public ResultEntity() {
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public AddressComponentEntity getAddress_component() {
            return address_component;
        }

        public void setAddress_component(AddressComponentEntity address_component) {
            this.address_component = address_component;
        }
    }

    public static class LocationEntity {

        private double lat;
        private double lng;

        public LocationEntity() {
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    public static class AddressComponentEntity {

        private String nation;

        public AddressComponentEntity() {
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }
    }
}
