package tracking

/**
 * The context that a payment or network event is logged under (EventLogger's tracker argument);
 * the code only hands it on.
 */
interface EventTracker
