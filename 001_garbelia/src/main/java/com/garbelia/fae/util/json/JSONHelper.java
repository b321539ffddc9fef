/*
 * Thin wrappers around the Jackson 1 ObjectMapper that read JSON text into typed beans, lists and
 * maps, and write lists or maps back to JSON. Each call builds its own mapper, so no configuration
 * or state is shared between calls.
 */
package com.garbelia.fae.util.json;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class JSONHelper {
	
	
	public <T> T getBean(Class<T> _clazz, String _data) throws JsonParseException, JsonMappingException, IOException{
		
		T t = null;
	    ObjectMapper mapper = new ObjectMapper();
	    // Parse or mapping failures propagate as the declared exceptions rather than returning
	    // null.
	    t = mapper.readValue(_data, _clazz);
		
	    return t;
	}
	
	
	public <T> List<T> getBeanList(Class<T> _clazz, String _data) throws IOException, JsonParseException,
			JsonMappingException {

		ObjectMapper mapper = new ObjectMapper();
		// The element class is bound into the collection type, so the elements are _clazz beans.
		List<T> bean = mapper.readValue(_data,
				mapper.getTypeFactory().constructCollectionType(List.class, _clazz));

		return bean;
	}

	
	
	public <K,V> Map<K, V> getBeanMap(Class<K> _clazzKey, Class<V> _clazzValue, String _data) throws IOException, JsonParseException,
			JsonMappingException {

		ObjectMapper mapper = new ObjectMapper();
		// JSON object field names are converted to _clazzKey and each value to _clazzValue; for
		// example {"a":1} with String and Integer gives a map from "a" to 1.
		Map<K,V> bean = mapper.readValue(_data,
				mapper.getTypeFactory().constructMapType(Map.class, _clazzKey, _clazzValue));

		return bean;
	}
	
	public <K,V> Map<K, List<V>> getBeanMapOfList(Class<K> _clazzKey, Class<V> _clazzValue, String _data) throws IOException, JsonParseException,
			JsonMappingException {

		ObjectMapper mapper = new ObjectMapper();
		// This works the same as getBeanMap, but each map value is read as a list of _clazzValue.
		TypeFactory typeFactory = mapper.getTypeFactory();
		Map<K,List<V>> bean = mapper.readValue(_data, typeFactory.constructMapType(Map.class,
				typeFactory.constructType(_clazzKey), typeFactory.constructCollectionType(List.class, _clazzValue)));

		return bean;
	}

	
	public String toJson(List<String> _stringList){

		String jsonString = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL);
		
		try {
			jsonString = mapper.writeValueAsString(_stringList);
		} catch (IOException e) {
			// A write failure is only printed; the method then returns null, so callers must
			// handle a null result.
			e.printStackTrace();
		}
		
		
		
		return jsonString;	
		
		
	}

	public String toJson(Map<String,List<Object>> _map){

		String jsonString = null;
		ObjectMapper mapper = new ObjectMapper();
		// Nested values in the lists are written as whatever types they hold; null bean properties
		// inside them are left out by NON_NULL.
		mapper.setSerializationInclusion(org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL);
		
		try {
			jsonString = mapper.writeValueAsString(_map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		return jsonString;	
		
		
	}
	
	
}
