/*
 * Enumerates the radius server actions, each holding the lowercase command word that getCommand
 * returns, for example RESTART gives "restart".
 */
package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Enumeration of Radius Server Modes
 * 
 * 
 */
public enum AccessPointRadiusServer {
  /**
   * Valid modes.
   */
  START("start"), STOP("stop"), RESTART("restart");

  private String command;

  private AccessPointRadiusServer(final String command) {
    this.command = command;
  }

  public String getCommand() {
    return command;
  }
}
