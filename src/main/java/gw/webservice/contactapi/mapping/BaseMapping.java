/*
 * Holds the property reference, direction and AB name shared by the field and link mappings, plus
 * the lazily resolved E type used to report the intrinsic type. The populate methods in the
 * subclasses call checkDirection first, so a mapping fixed to one direction fails before any data
 * is copied.
 */
package gw.webservice.contactapi.mapping;

import entity.KeyableBean;

import gw.config.CommonServices;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.EvaluationException;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Objects;

/**
 * Base implementation for objects implementing the PropertyMapping interface.
 */
public abstract class BaseMapping<E extends KeyableBean> implements PropertyMapping<E>, IGosuClassObject {
  
  final LazyTypeResolver eResolver;

  static {
    GosuClassPathThing.init();
  }
  
  /**
   * Stores the values as given, with no null checks; toString copes with a null property or
   * direction.
   */
  protected BaseMapping(LazyTypeResolver eResolver, PropertyReference prop, MappingDirection dir, String abName) {
    this.eResolver = eResolver;
    _property = prop;
    _direction = dir;
    _abName = abName;
  }
  
  protected BaseMapping(PropertyReference<E, Object> prop, MappingDirection dir, String abName) {
    this(new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.KeyableBean", "_default_")),
      prop, dir, abName);
  }

  PropertyReference<E, Object> _property;
  MappingDirection _direction;
  String _abName;

  @Override
  public MappingDirection getDirection() {
    return _direction;
  }

  @Override
  public String getABName() {
    return _abName;
  }

  @Override
  public PropertyReference<E,Object> getProperty() {
    return _property;
  }
  
  /**
   * Throws when dir is null or BOTH, or when this mapping's direction is the opposite of dir. For
   * example, checkDirection(TO_XML) computes TO_BEAN, so a TO_BEAN mapping throws while a TO_XML
   * or BOTH mapping passes.
   */
  protected void checkDirection(MappingDirection dir) {
    MappingDirection oppositeDirection = Objects.equals(dir, MappingDirection.TO_XML)
        ? MappingDirection.TO_BEAN
        : Objects.equals(dir, MappingDirection.TO_BEAN)
          ? MappingDirection.TO_XML
          : null;
    if (oppositeDirection == null) {
      throw new EvaluationException("Unexpected direction: "
          + (dir == null ? null : CommonServices.getCoercionManager().makeStringFrom(dir)));
    }
    if (Objects.equals(getDirection(), oppositeDirection)) {
      throw new EvaluationException("This mapping " + this.toString() + " can't be used for the "
          + (dir == null ? null : CommonServices.getCoercionManager().makeStringFrom(dir)) + " MappingDirection");
    }
  }
  
  @Override
  public String toString() {
    PropertyReference<E, Object> property = getProperty();
    // A missing property, property info, direction or AB name prints as null instead of throwing,
    // so the error message in checkDirection can still be built.
    IPropertyInfo info = property == null ? null : property.getPropertyInfo();
    MappingDirection direction = getDirection();
    return "[Property: " + (info == null ? null : info.getName()) +
        ", Direction: " + (direction == null ? null : CommonServices.getCoercionManager().makeStringFrom(direction)) +
        ", ABName: " + getABName() + "]";
  }
  
  @Override
  public IType getIntrinsicType() {
    // Resolves E through the base's eResolver. In the subclasses shown, this is a wrapper that
    // delegates to the subclass's own resolver.
    return GosuRuntimeMethods.getType(this).getParameterizedType(eResolver.get());
  }
}
