/*
 * Unchecked table error; the wrapping constructor folds the cause's toString into the message.
 */
package com.selmetor.gui.table;

public class ETableException extends RuntimeException
{
  private static final long serialVersionUID = 1;
  
  public ETableException( String mes )
  {
    super( mes );
  }
  
  public ETableException( String mes, Exception upex )
  {
    super( mes + ": " + upex.toString() );
  }

}
