/*
 * Base class whose toJson serializes the subclass instance's readable properties with Jackson,
 * omitting null values.
 */
package com.garbelia.fae.util.json;

import com.atlassian.jira.util.json.JSONException;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONable
{

	public String toJson() throws JSONException
	{
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL);
		String json = "";
		try
		{
			json = mapper.writeValueAsString(this);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			// The IOException is wrapped in JIRA's JSONException so callers see one checked type.
			throw new JSONException(e);
		}
		return json;
	}

	
}
