/*
 * Declares building a string-to-string map from any number of string arguments.
 */
package com.selsator.pangker.data;

import java.util.Map;

public interface ParamMapper {

	Map<String, String> buildParams(String... Params);

}
