package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution library (ads): what a conversion listener is told.
 */
public interface AppsFlyerConversionListener {

	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);

	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}
