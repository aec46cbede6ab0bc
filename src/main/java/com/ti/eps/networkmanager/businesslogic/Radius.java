/*
 * Starts, stops or restarts the RADIUS server by passing the matching AccessPointRadiusServer
 * command to CommunicationCommands.radiusServer, returning that call's boolean result.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

public final class Radius {

  public static boolean start() {
    return CommunicationCommands.radiusServer(AccessPointRadiusServer.START);
  }

  public static boolean stop() {
    return CommunicationCommands.radiusServer(AccessPointRadiusServer.STOP);
  }

  public static boolean restart() {
    return CommunicationCommands.radiusServer(AccessPointRadiusServer.RESTART);
  }

}
