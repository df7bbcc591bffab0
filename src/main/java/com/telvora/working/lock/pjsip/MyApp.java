package com.telvora.working.lock.pjsip;

import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * Holds the SIP endpoint of the video intercom.
 */
public class MyApp {
    public static Endpoint ep = null;

    /**
     * Starts the endpoint with one UDP transport.
     */
    public static void init() throws Exception {
        ep = new Endpoint();
        ep.libCreate();
        ep.libInit(new EpConfig());
        ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, new TransportConfig());
        ep.libStart();
    }
}
