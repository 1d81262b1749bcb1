package valdator.ngos.dynawebservices.client.beans.eventassistance;

import java.io.Serializable;

/**
 * One event assistance found, as listed by EventAssistanceGetItemsResponseBean. Nothing in the
 * client reads its fields.
 */
public class EventAssistanceBean implements Serializable
{
}
