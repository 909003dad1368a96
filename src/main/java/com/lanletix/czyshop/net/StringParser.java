/*
 * Subclasses the library JSON parser without adding or overriding any behavior.
 */
package com.lanletix.czyshop.net;

import com.socks.okhttp.plus.parser.OkJsonParser;

public class StringParser extends OkJsonParser {
}
