package gw.webservice.contactapi.beanmodel;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The XML of one entity: the name of its entity type, and by AB name its field values, its
 * foreign-key children and its arrays of children.
 */
public class XmlBackedInstance implements IGosuClassObject {
  String _entityTypeName;
  Map<String, Object> _fields = new LinkedHashMap<>();
  Map<String, XmlBackedInstance> _fks = new LinkedHashMap<>();
  Map<String, List<XmlBackedInstance>> _arrays = new LinkedHashMap<>();

  static {
    GosuClassPathThing.init();
  }

  public XmlBackedInstance(String entityTypeName) {
    _entityTypeName = entityTypeName;
  }

  public String getEntityTypeName() {
    return _entityTypeName;
  }

  /**
   * True for a field that was set, even to null.
   */
  public boolean hasField(String abName) {
    return _fields.containsKey(abName);
  }

  public Object getFieldValue(String abName) {
    return _fields.get(abName);
  }

  public void setFieldValue(String abName, Object value) {
    _fields.put(abName, value);
  }

  public void removeField(String abName) {
    _fields.remove(abName);
  }

  public Set<String> getFieldNames() {
    return Collections.unmodifiableSet(_fields.keySet());
  }

  public XmlBackedInstance getFk(String abName) {
    return _fks.get(abName);
  }

  public void setFk(String abName, XmlBackedInstance child) {
    _fks.put(abName, child);
  }

  /**
   * The children in the order they were added; empty when the array is absent.
   */
  public List<XmlBackedInstance> getArray(String abName) {
    return Collections.unmodifiableList(_arrays.getOrDefault(abName, List.of()));
  }

  public void addToArray(String abName, XmlBackedInstance child) {
    _arrays.computeIfAbsent(abName, name -> new ArrayList<>()).add(child);
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
