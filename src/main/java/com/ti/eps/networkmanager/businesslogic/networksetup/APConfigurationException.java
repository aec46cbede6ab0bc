/*
 * Checked exception for failures while saving or applying a network setup; getMessage returns the
 * text passed to the String constructor, and null after the no-argument or Throwable constructor.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

class APConfigurationException extends Exception
{
    private static final long serialVersionUID = -4203633127857858097L;

    private String            message;

    public APConfigurationException()
    {
        super();
    }

    public APConfigurationException(final String msg)
    {
        super(msg);
        this.message = msg;
    }

    public APConfigurationException(final Throwable e)
    {
        super(e);
    }

    @Override
    public String getMessage()
    {
        return this.message;
    }
}
