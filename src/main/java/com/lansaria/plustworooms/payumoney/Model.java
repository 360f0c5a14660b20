package com.lansaria.plustworooms.payumoney;

/**
 * Request body of SDMangaerApi.getChecksum (the PayUmoney checksum call). The app never builds
 * one, so it carries no fields; Gson sends it as an empty JSON object.
 */
public class Model {
}
