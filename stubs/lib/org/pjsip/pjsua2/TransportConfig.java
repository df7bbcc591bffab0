// Stands in for pjsua2's TransportConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// the settings of a SIP transport.
package org.pjsip.pjsua2;

public class TransportConfig {
}
