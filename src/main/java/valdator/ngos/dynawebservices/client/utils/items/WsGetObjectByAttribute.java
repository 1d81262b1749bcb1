/*
 * Wraps the getObjectByAttribute operation of NgOSItemsService in a call object. The constructor
 * creates one GetObjectByAttributeRequestBean and stamps it with the transaction id held by
 * WsBase. Each setter writes straight through into that bean, and doWs sends the bean with the
 * session id taken from the login response. Setters therefore have to be called before doWs.
 * Because the same bean is kept for the life of the instance, values set for one call stay in
 * place for later calls unless they are overwritten.
 */
package valdator.ngos.dynawebservices.client.utils.items;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * This class builds the GetObjectByAttributeRequestBean through its setters. Then it does a webservice call.
 * 
 */

public class WsGetObjectByAttribute extends WsBase
{

  private String attributeName = null;
  private Object attributeValue = null;
  private ObjectLookupBean attributeValueObjectLookupBean = null;
  private String attributeValueFormat = null;
  private String objectClassName = null;
  private String operator = null;
  private boolean ignoreCase = false;
  private int attributeValueDataType = -1;
  private String[] attributeNames = null;
  private GetObjectByAttributeRequestBean reqBean = null;

  public WsGetObjectByAttribute(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
    // pre-set some additional values to the bean
    this.reqBean = new GetObjectByAttributeRequestBean();
    // The id is read back through getTransactionId after super has run, so the request carries the
    // id that WsBase exposes rather than the raw constructor argument.
    this.reqBean.setTransactionId(this.getTransactionId());
  }

  public ItemsResponseBean doWs() throws DynaWebservicesException
  {
    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    // The reply is cast to ItemsResponseBean, so any other result type from the dynamic call would
    // raise ClassCastException here; failures of the call itself propagate as
    // DynaWebservicesException.
    ItemsResponseBean itemsResponseBean = (ItemsResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSItemsService", "getObjectByAttribute", this.reqBean);
    return itemsResponseBean;
  }

  public void setAttributeName(String attributeName)
  {
    this.reqBean.setAttributeName(attributeName);
  }

  public void setAttributeValue(String attributeValue)
  {
    // Only a String value can be set this way; a lookup bean goes in through
    // setAttributeValueObjectLookupBean instead.
    this.reqBean.setAttributeValue(attributeValue);
  }

  public void setAttributeValueFormat(String attributeValueFormat)
  {
    this.reqBean.setAttributeValueFormat(attributeValueFormat);
  }

  public void setObjectClassName(String objectClassName)
  {
    this.reqBean.setObjectClassName(objectClassName);
  }

  public void setOperator(String operator)
  {
    this.reqBean.setOperator(operator);
  }

  public void setIgnoreCase(boolean ignoreCase)
  {
    this.reqBean.setIgnoreCase(ignoreCase);
  }

  public void setAttributeValueDataType(int attributeValueDataType)
  {
    this.reqBean.setAttributeValueDataType(attributeValueDataType);
  }

  public void setAttributeNames(String[] attributeNames)
  {
    // The names go into the bean's requestAttributes property, not a property named
    // attributeNames, the same way WsSearch passes its attributes.
    this.reqBean.setRequestAttributes(attributeNames);
  }

  public void setAttributeValueObjectLookupBean(ObjectLookupBean attributeValueObjectLookupBean)
  {
    this.reqBean.setAttributeValueObjectLookupBean(attributeValueObjectLookupBean);
  }

}
