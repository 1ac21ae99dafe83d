package com.alipay.pushsdk.push.connection;

import com.nortenix.dex2jar2;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception that keeps a wrapped throwable in its own field rather than as the standard cause. The
 * printStackTrace overrides print it after this exception's own trace.
 */
public class PushException extends Exception
{
  private static final long serialVersionUID = 2L;
  /**
   * Set only by the constructors. getCause() does not return it, because super is never given the
   * throwable.
   */
  private Throwable wrappedThrowable = null;
  /**
   * Defaults to an empty string rather than null.
   */
  private String type = "";

  public PushException()
  {
  }

  public PushException(String paramString)
  {
    super(paramString);
  }

  public PushException(String paramString, Throwable paramThrowable)
  {
    super(paramString);
    this.wrappedThrowable = paramThrowable;
  }

  public PushException(Throwable paramThrowable)
  {
    this.wrappedThrowable = paramThrowable;
  }

  public Throwable getWrappedThrowable()
  {
    return this.wrappedThrowable;
  }

  @Override
  public void printStackTrace()
  {
    printStackTrace(System.err);
  }

  @Override
  public void printStackTrace(PrintStream paramPrintStream)
  {
    super.printStackTrace(paramPrintStream);
    if (this.wrappedThrowable != null)
    {
      paramPrintStream.println("Nested Exception: ");
      this.wrappedThrowable.printStackTrace(paramPrintStream);
    }
  }

  @Override
  public void printStackTrace(PrintWriter paramPrintWriter)
  {
    super.printStackTrace(paramPrintWriter);
    if (this.wrappedThrowable != null)
    {
      paramPrintWriter.println("Nested Exception: ");
      this.wrappedThrowable.printStackTrace(paramPrintWriter);
    }
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String paramString)
  {
    this.type = paramString;
  }

  @Override
  public String getMessage()
  {
    return super.getMessage();
  }

  /**
   * Example: message "timeout" plus a wrapped exception gives "timeout: " then "\n  -- caused by:
   * " and the wrapped exception's toString. With neither, the result is an empty string.
   */
  @Override
  public String toString()
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    StringBuilder localStringBuilder = new StringBuilder();
    String str = super.getMessage();
    if (str != null)
    {
      localStringBuilder.append(str);
      localStringBuilder.append(": ");
    }
    if (this.wrappedThrowable != null)
    {
      localStringBuilder.append("\n  -- caused by: ");
      localStringBuilder.append(this.wrappedThrowable);
    }
    return localStringBuilder.toString();
  }
}
