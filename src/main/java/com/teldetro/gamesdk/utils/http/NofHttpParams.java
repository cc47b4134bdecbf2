package com.teldetro.gamesdk.utils.http;

import java.util.LinkedHashMap;

/**
 * 请求参数，同名参数以后放入的为准
 */
public class NofHttpParams extends LinkedHashMap<String, String> {
}
