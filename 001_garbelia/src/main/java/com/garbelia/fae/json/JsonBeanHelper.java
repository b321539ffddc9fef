/*
 * Converts between JSON text and Java beans, lists and maps with Jackson's databind ObjectMapper.
 * Every read method builds a new default mapper and logs the raw input at debug level. When a
 * collection is wanted, it describes the target generic shape with the mapper's TypeFactory. Any
 * IOException becomes a MapperException. The toJson overloads instead leave out null values and
 * return null on failure. One shared instance is handed out through getInstance, and getBuilder
 * offers a fluent way to get a separately configured mapper.
 */
package com.garbelia.fae.json;

import com.garbelia.fae.util.json.exception.MapperException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Create beans from Json strings and Json strings from lists and maps.
 *
 */
public class JsonBeanHelper {

  /**
   * Created lazily by the first getInstance call and reused after that, so the logger passed on
   * any later call is never applied.
   */
  private static JsonBeanHelper instance;

  /**
   * Default class logger, which the constructor replaces only when a non-null logger is given.
   */
  private Logger log = Logger.getLogger(JsonBeanHelper.class);

  protected JsonBeanHelper(Logger _log) {
    super();
    if (_log != null) {
      log = _log;
    }
  }

  /**
   * Get singleton instance.
   */
  public static JsonBeanHelper getInstance(Logger _log) {
    if (instance == null) {
      instance = new JsonBeanHelper(_log);
    }
    return instance;
  }

  /**
   * Non-static inner class, so it is created through getBuilder on a JsonBeanHelper instance. Each
   * setter changes the one mapper it wraps and returns the builder for chaining, and get hands out
   * that same mapper object.
   */
  public class ObjectMapperBuilder {
    private ObjectMapper objectMapper = new ObjectMapper();
    public ObjectMapperBuilder usingSimpleDateFormat(SimpleDateFormat _simpleDateFormat) {
      objectMapper.setDateFormat(_simpleDateFormat);
      return this;
    }
    public ObjectMapperBuilder withOnlyNonNull() {
      objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      return this;
    }
    public ObjectMapperBuilder withIndentOutput() {
      objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
      return this;
    }
    public ObjectMapper get() {
      return objectMapper;
    }
  }

  /**
   * Build an instance of objectMapper Builder class, to configure the net object mapper
   * @return a new instance of objectMapperBuilder
   */
  public ObjectMapperBuilder getBuilder() {
    return new ObjectMapperBuilder();
  }

  /**
   * Get a bean from Json data.
   *
   * @throws MapperException
   */
  public <R> R getBean(Class<R> _clazz, String _data) throws MapperException {
    // Logs the complete input string, so large payloads appear in full in the debug log.
    log.debug("getBean [" + _clazz.getName() + "] - Parsing Data [" + _data + "]");
    ObjectMapper mapper = new ObjectMapper();
    R bean = null;
    try {
      // A default mapper fails on JSON properties that _clazz does not declare. That failure is an
      // IOException subtype, so it comes out here as a MapperException.
      bean = mapper.readValue(_data, _clazz);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new MapperException(e);
    }
    return bean;
  }


  /**
   * Get a List of Bean from Json data.
   *
   * @throws MapperException
   */
  public <R> List<R> getBeanList(Class<R> _clazz, String _data) throws MapperException {
    log.debug("getBeanList [" + _clazz.getName() + "] - Parsing Data [" + _data + "]");
    ObjectMapper mapper = new ObjectMapper();
    List<R> beanList = null;
    try {
      // Reading with a bare List.class would give generic maps as elements, so the element class
      // is bound into the collection type. Input [{...},{...}] then yields a List of two _clazz
      // beans.
      CollectionType listType = mapper.getTypeFactory().constructCollectionType(List.class, _clazz);
      beanList = mapper.readValue(_data, listType);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new MapperException(e);
    }
    return beanList;
  }

  /**
   * Get a Map of Bean from Json data.
   *
   * @throws MapperException
   */
  public <K, V> Map<K, V> getBeanMap(Class<K> _keyClazz, Class<V> _valueClazz, String _data) throws MapperException {
    log.debug("getBeanMap [" + _valueClazz.getName() + "] - Parsing Data [" + _data + "]");
    ObjectMapper mapper = new ObjectMapper();
    Map<K, V> beanMap = null;
    try {
      // JSON field names are converted to _keyClazz keys, and each field value is read as a
      // _valueClazz bean.
      MapType mapType = mapper.getTypeFactory().constructMapType(Map.class, _keyClazz, _valueClazz);
      beanMap = mapper.readValue(_data, mapType);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new MapperException(e);
    }
    return beanMap;
  }

  /**
   * Get a Map of Map of Bean from Json data.
   *
   * @throws MapperException
   */

  public <V> HashMap<String, HashMap<String, V>> getBeanHashMapOfHashMap(Class<V> _valueClazz, String _data) throws MapperException {
    log.debug("getBeanMap [" + _valueClazz.getName() + "] - Parsing Data [" + _data + "]");
    ObjectMapper mapper = new ObjectMapper();
    HashMap<String, HashMap<String, V>> beanMap = null;
    try {
      TypeFactory typeFactory = mapper.getTypeFactory();
      JavaType innerMapType = typeFactory.constructMapType(HashMap.class, String.class, _valueClazz);
      // The nested type is built from the inside out: first the inner HashMap of String to V, then
      // the outer map whose values are that inner type. {"a":{"b":{...}}} gives outer key a mapped
      // to an inner map whose key b holds one V bean.
      JavaType outerMapType = typeFactory.constructMapType(HashMap.class, typeFactory.constructType(String.class), innerMapType);
      beanMap = mapper.readValue(_data, outerMapType);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new MapperException(e);
    }
    return beanMap;
  }

  /**
   * Get a Map of List of Bean from Json data.
   *
   * @throws MapperException
   */
  public <K,V> Map<K,List<V>> getBeanMapOfList(Class<K> clazzKey, Class<V> clazzValue, String data) throws MapperException {
    log.debug("getBeanMapOfList [" + clazzKey.getName() + "," + clazzValue.getName() + "] - Parsing Data [" + data + "]");
    ObjectMapper mapper = new ObjectMapper();
    HashMap<K,List<V>> beanMap = null;
    try {
      TypeFactory typeFactory = mapper.getTypeFactory();
      JavaType listType = typeFactory.constructCollectionType(List.class, clazzValue);
      JavaType keyType = typeFactory.constructType(clazzKey);
      // Values are lists of clazzValue beans and keys are read as clazzKey, so {"k":[{...},{...}]}
      // gives key k mapped to a two-element list.
      JavaType mapType = typeFactory.constructMapType(Map.class,keyType,listType);

      beanMap = mapper.readValue(data, mapType);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new MapperException(e);
    }
    return beanMap;
  }


  /**
   * Convert a String list to json String.
   *
   * @param _stringList
   */
  public String toJson(List<String> _stringList) {
    // Stays null when writing fails; the exception is only printed. JSONable.toJsonIgnore yields
    // an empty string in that case instead.
    String jsonString = null;
    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    try {
      jsonString = mapper.writeValueAsString(_stringList);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return jsonString;
  }

  /**
   * Convert a String <-> List of Objects map to json String.
   *
   * @param _map
   */
  public String toJson(Map<String, List<Object>> _map) {
    // Same handling as the list overload: null is returned instead of an exception when
    // serialisation fails.
    String jsonString = null;
    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    try {
      jsonString = mapper.writeValueAsString(_map);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return jsonString;
  }


}
