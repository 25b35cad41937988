package gw.webservice.contactapi;

import entity.Contact;
import entity.KeyableBean;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.Function2;
import gw.lang.function.Procedure2;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.webservice.contactapi.abcontactapihelpers.core.ABContactAPIHelperException;
import gw.webservice.contactapi.beanmodel.XmlBackedInstance;
import gw.webservice.contactapi.mapping.MappingConstants;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Moves values between a bean and its XML. A bean's property is read and written by its name
 * (gwName) through the bean's getX and setX methods; the XML is read and written by the AB name.
 */
public class ContactIntegrationXMLMapperBase implements IGosuClassObject {
  static {
    GosuClassPathThing.init();
  }

  /**
   * A new, empty XML that names the bean's entity type.
   */
  public XmlBackedInstance createXmlBackedInstance(KeyableBean bean) {
    return new XmlBackedInstance(TypeSystem.getFromObject(bean).getName());
  }

  /**
   * Writes the bean's value under abName, unless the original-values XML holds the same value
   * there: unchanged values are not sent. The fields that identify the instance are always written.
   */
  public void populateFieldXML(XmlBackedInstance originalValuesXML, XmlBackedInstance xml, String abName, KeyableBean bean, String gwName) {
    Object value = getProperty(bean, gwName);
    boolean identifies = MappingConstants.LINK_ID.equals(abName) || MappingConstants.EXTERNAL_PUBLIC_ID.equals(abName);
    if (identifies || originalValuesXML == null || !originalValuesXML.hasField(abName)
        || !Objects.equals(originalValuesXML.getFieldValue(abName), value)) {
      xml.setFieldValue(abName, value);
    }
  }

  /**
   * fn gets the original child under abName when its External_PublicID is the fk bean's PublicID,
   * else null, and the fk bean, and gives the child's XML.
   * With late-bound AB UIDs the child's LinkID is left out, as its AddressBookUID is bound later.
   */
  public void populateFkXML(XmlBackedInstance originalValuesXML, XmlBackedInstance xml, String abName, KeyableBean bean, String gwName,
                            Function2 fn, boolean lateBoundABUIDs) {
    Object fkBean = getProperty(bean, gwName);
    if (fkBean == null) {
      return;
    }
    XmlBackedInstance original = originalValuesXML == null ? null : originalValuesXML.getFk(abName);
    XmlBackedInstance child = (XmlBackedInstance) fn.invoke(original != null && samePublicID((KeyableBean) fkBean, original) ? original : null, fkBean);
    if (lateBoundABUIDs) {
      child.removeField(MappingConstants.LINK_ID);
    }
    xml.setFk(abName, child);
  }

  /**
   * fn gets, for each element of the bean's array, the original child with the element's PublicID
   * as its External_PublicID, or null, and the element; each child it gives joins xml's array.
   */
  public void populateArrayXML(XmlBackedInstance originalValuesXML, XmlBackedInstance xml, String abName, KeyableBean bean, String gwName,
                               Function2 fn) {
    Object[] elements = (Object[]) getProperty(bean, gwName);
    if (elements == null) {
      return;
    }
    List<XmlBackedInstance> originals = originalValuesXML == null ? List.of() : originalValuesXML.getArray(abName);
    for (Object element : elements) {
      XmlBackedInstance original = null;
      for (XmlBackedInstance candidate : originals) {
        if (samePublicID((KeyableBean) element, candidate)) {
          original = candidate;
          break;
        }
      }
      xml.addToArray(abName, (XmlBackedInstance) fn.invoke(original, element));
    }
  }

  /**
   * Sets the bean's property when the XML holds abName; otherwise the bean is left alone.
   */
  public void populateBeanField(KeyableBean bean, String gwName, XmlBackedInstance xml, String abName) {
    if (xml.hasField(abName)) {
      setProperty(bean, gwName, xml.getFieldValue(abName));
    }
  }

  /**
   * When the XML has the fk child, proc gets the bean's fk bean, made and set on the bean when it
   * has none, and the child.
   */
  public void populateFkBean(KeyableBean bean, String gwName, XmlBackedInstance xml, String abName, Procedure2 proc) {
    XmlBackedInstance child = xml.getFk(abName);
    if (child == null) {
      return;
    }
    Object fkBean = getProperty(bean, gwName);
    if (fkBean == null) {
      fkBean = newInstance(getter(bean, gwName).getReturnType());
      setProperty(bean, gwName, fkBean);
    }
    proc.invoke(fkBean, child);
  }

  /**
   * For each child in the XML's array, proc gets the element whose PublicID is the child's
   * External_PublicID, or a new element added to the bean's array, and the child.
   */
  public void populateArrayBean(KeyableBean bean, String gwName, XmlBackedInstance xml, String abName, Procedure2 proc) {
    Class<?> elementType = getter(bean, gwName).getReturnType().getComponentType();
    for (XmlBackedInstance child : xml.getArray(abName)) {
      Object[] elements = (Object[]) getProperty(bean, gwName);
      if (elements == null) {
        elements = (Object[]) Array.newInstance(elementType, 0);
      }
      Object element = null;
      for (Object candidate : elements) {
        if (samePublicID((KeyableBean) candidate, child)) {
          element = candidate;
          break;
        }
      }
      if (element == null) {
        element = newInstance(elementType);
        elements = Arrays.copyOf(elements, elements.length + 1);
        elements[elements.length - 1] = element;
        setProperty(bean, gwName, elements);
      }
      proc.invoke(element, child);
    }
  }

  /**
   * The XML's PrimaryAddress and SecondaryAddresses go onto the contact's, found or made as in
   * populateFkBean and populateArrayBean; each XML field that names an Address property is set,
   * External_PublicID and LinkID naming PublicID and AddressBookUID.
   */
  public void populateAddresses(Contact contact, XmlBackedInstance xml) {
    Procedure2 copyFields = new Procedure2() {
      public void invoke(Object address, Object addressXml) {
        XmlBackedInstance child = (XmlBackedInstance) addressXml;
        for (String abName : child.getFieldNames()) {
          String name = MappingConstants.EXTERNAL_PUBLIC_ID.equals(abName) ? MappingConstants.PUBLIC_ID
              : MappingConstants.LINK_ID.equals(abName) ? MappingConstants.ADDRESSBOOK_UID : abName;
          if (setter(address, name) != null) {
            setProperty(address, name, child.getFieldValue(abName));
          }
        }
      }
    };
    populateFkBean(contact, "PrimaryAddress", xml, "PrimaryAddress", copyFields);
    populateArrayBean(contact, "SecondaryAddresses", xml, "SecondaryAddresses", copyFields);
  }

  static boolean samePublicID(KeyableBean bean, XmlBackedInstance xml) {
    return bean.getPublicID() != null && bean.getPublicID().equals(xml.getFieldValue(MappingConstants.EXTERNAL_PUBLIC_ID));
  }

  static Method getter(Object bean, String gwName) {
    try {
      return bean.getClass().getMethod("get" + gwName);
    } catch (NoSuchMethodException e) {
      throw new ABContactAPIHelperException("No property " + gwName + " on " + bean.getClass().getName(), e);
    }
  }

  static Method setter(Object bean, String gwName) {
    for (Method method : bean.getClass().getMethods()) {
      if (method.getName().equals("set" + gwName) && method.getParameterCount() == 1) {
        return method;
      }
    }
    return null;
  }

  static Object getProperty(Object bean, String gwName) {
    return invoke(getter(bean, gwName), bean);
  }

  static void setProperty(Object bean, String gwName, Object value) {
    Method setter = setter(bean, gwName);
    if (setter == null) {
      throw new ABContactAPIHelperException("No writable property " + gwName + " on " + bean.getClass().getName());
    }
    invoke(setter, bean, value);
  }

  static Object invoke(Method method, Object bean, Object... args) {
    try {
      return method.invoke(bean, args);
    } catch (ReflectiveOperationException | IllegalArgumentException e) {
      throw new ABContactAPIHelperException("Could not call " + method.getName() + " on " + bean.getClass().getName(), e);
    }
  }

  static Object newInstance(Class<?> type) {
    try {
      return type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new ABContactAPIHelperException("Could not create a " + type.getName(), e);
    }
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
