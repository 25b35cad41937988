/*
 * Base class for factories that share a NameMapper, which subclasses read through getNameMapper.
 * The constructor rejects a null mapper, so every Factory starts out with one.
 */
package gw.webservice.contactapi.abcontactapihelpers.impl;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.NameMapper;
import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;

public abstract class Factory implements IGosuClassObject {
  NameMapper _nameMapper;

  static {
    GosuClassPathThing.init();
  }

  public Factory(NameMapper nameMapper) {
    // Fails at construction with the library's own runtime exception rather than storing null and
    // failing later on first use.
    if (nameMapper == null) {
      throw new ABContactAPIHelperException("NameMapper can not be null");
    }
    _nameMapper = nameMapper;
  }

  public NameMapper getNameMapper() {
    return _nameMapper;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
