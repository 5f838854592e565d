/*
 * The URL is fixed when the class loads, from the value MAIN_DOMAIN has at that time.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.statistics.entity.Constants;

public class BaseService {

	public static final String NEW_DATAS_URL = "https://" + Constants.MAIN_DOMAIN + "/sdk/datas.php";
}
