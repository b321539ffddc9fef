/*
 * Base class that lets subclasses serialise their own bean properties to JSON with a Jackson
 * ObjectMapper, leaving out null-valued properties.
 */
package com.garbelia.fae.json;

import com.atlassian.jira.util.json.JSONException;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JSONable {

  public String toJson() throws JSONException {

    // A fresh mapper is built per call, so no mapper configuration is shared between calls or
    // instances.
    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    String json = "";
    
    try {
      json = mapper.writeValueAsString(this);
    }
    catch (IOException e) {
      e.printStackTrace();
      // The IOException is printed and then wrapped, so callers only ever see a JSONException.
      throw new JSONException(e);
    }

    return json;
  }

  /**
   * same as toJson but without Exception. Simplify a serialisation test and
   * conversion on non critical part of code.
   *
   * @return a new Json string if no exception or empty string instead of an
   *         exception.
   */

  public String toJsonIgnore() {
    // Stays the empty string when toJson throws; the exception is only printed.
    String toJsonIgnore = "";
    try {
      toJsonIgnore = this.toJson();
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return toJsonIgnore;
  }


}
