/*
 * Checked exception for push-connection failures that can carry a wrapped cause and a free-form
 * type string. Its stack-trace printers print the wrapped throwable after a "Nested Exception: "
 * line, and toString joins the message and the cause.
 */
package com.alipay.pushsdk.push.connection;

import com.nortenix.dex2jar2;

import java.io.PrintStream;
import java.io.PrintWriter;

public class PushException extends Exception
{
  private static final long serialVersionUID = 2L;
  /**
   * Kept in its own field rather than passed to super, so getCause returns null and the overrides
   * below print the cause themselves.
   */
  private Throwable wrappedThrowable = null;
  /**
   * Defaults to an empty string, never null unless set to null.
   */
  private String type = "";

  public PushException()
  {
  }

  public PushException(String message)
  {
    super(message);
  }

  public PushException(String message, Throwable wrappedThrowable)
  {
    super(message);
    this.wrappedThrowable = wrappedThrowable;
  }

  public PushException(Throwable wrappedThrowable)
  {
    this.wrappedThrowable = wrappedThrowable;
  }

  public Throwable getWrappedThrowable()
  {
    return this.wrappedThrowable;
  }

  @Override
  public void printStackTrace()
  {
    // Routes to the PrintStream overload so the nested trace is printed too.
    printStackTrace(System.err);
  }

  @Override
  public void printStackTrace(PrintStream out)
  {
    super.printStackTrace(out);
    if (this.wrappedThrowable != null)
    {
      out.println("Nested Exception: ");
      this.wrappedThrowable.printStackTrace(out);
    }
  }

  @Override
  public void printStackTrace(PrintWriter out)
  {
    super.printStackTrace(out);
    if (this.wrappedThrowable != null)
    {
      out.println("Nested Exception: ");
      this.wrappedThrowable.printStackTrace(out);
    }
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  @Override
  public String getMessage()
  {
    return super.getMessage();
  }

  @Override
  public String toString()
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    StringBuilder builder = new StringBuilder();
    String message = super.getMessage();
    // Example: message "timeout" with a wrapped IOException gives "timeout: \n  -- caused by:
    // java.io.IOException". With no message the text starts at the cause line, and with neither it
    // is empty; the class name is not included.
    if (message != null)
    {
      builder.append(message);
      builder.append(": ");
    }
    if (this.wrappedThrowable != null)
    {
      builder.append("\n  -- caused by: ");
      builder.append(this.wrappedThrowable);
    }
    return builder.toString();
  }
}
