// Stands in for pjsua2's EpConfig (org.pjsip.pjsua2, the pjsip SIP and video stack's Java binding):
// the settings an Endpoint starts with.
package org.pjsip.pjsua2;

public class EpConfig {
}
