/*
 * Holds one process-wide EntireX Broker, built lazily from Constant's broker id, user id and pool
 * size, which every Natural stub call uses.
 */
package com.eldenex.aseguradostoragespi.natural;

import com.eldenex.aseguradostoragespi.constant.Constant;
import com.softwareag.entirex.aci.Broker;

public class BrokerNatural {
    private Broker broker;
    private static BrokerNatural brokerNatural = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BrokerNatural getInstance(){
        if (brokerNatural == null){
            brokerNatural = new BrokerNatural(Constant.BROKERID,Constant.USERID,Constant.POOLSIZE);
        }
        return brokerNatural;
    }
    private BrokerNatural(String brokerId, String userId, Integer poolsize){
        setBroker(new Broker(brokerId,userId,null,poolsize));
    }
    public Broker getBroker() {
        return broker;
    }
    /**
     * Replaces the broker for every later caller, since the instance is shared.
     */
    public void setBroker(Broker broker) {
        this.broker = broker;
    }
}
