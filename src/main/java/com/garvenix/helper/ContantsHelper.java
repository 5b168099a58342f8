/*
 * Holds lookup lists from the server as shared static fields, where null means a list has not been
 * set yet. clearAll puts all twelve back to null.
 */
package com.garvenix.helper;

import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.BrandEntity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.JobTypeEntity;
import com.garvenix.entity.NewsTypeEntity;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.entity.YearEntity;

import java.util.List;

/**
 * 缓存从服务器取到的分类、地区等列表
 */
public class ContantsHelper {

    public static List<CountryEntity> countryList;
    /**
     * zrList and jobList hold the same entity type but are kept as separate lists.
     */
    public static List<JobTypeEntity> zrList;
    public static List<RentTypeEntity> rentTypeList;
    public static List<FeatureEntity> featuresList;
    public static List<ESTypeEntity> esTypeList;
    public static List<YearEntity> yearList;
    public static List<NewsTypeEntity> newsTypeList;
    public static List<JobTypeEntity> jobList;
    public static List<BrandEntity> brandList;
    public static List<AgeEntity> ageList;
    /**
     * typeList and originList hold plain strings, not entities.
     */
    public static List<String> typeList;
    public static List<String> originList;

    /**
     * Only the references are reset. Any list object a caller already holds keeps its contents.
     */
    public static void clearAll() {
        countryList = null;
        zrList = null;
        rentTypeList = null;
        featuresList = null;
        esTypeList = null;
        yearList = null;
        newsTypeList = null;
        jobList = null;
        brandList = null;
        ageList = null;
        typeList = null;
        originList = null;
    }
}
