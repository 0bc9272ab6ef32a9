package com.eldenex.aseguradostoragespi.natural;

import com.softwareag.entirex.aci.Broker;
import com.softwareag.entirex.aci.RPCService;

/**
 * Base of the RPC stubs: each one calls a program of library libName on the RPC server serverAddr.
 */
public class NaturalService extends RPCService
{
  public NaturalService(Broker broker, String libName, String serverAddr)
  {
    super(broker, serverAddr, libName);
  }
}
