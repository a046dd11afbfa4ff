/*
 * Data holder with a byte array and two vectors, all initially empty.
 */
package bratezo;

import java.util.Vector;

public class Subrutina{
  byte codigos[]=new byte[0];
  Vector texSubIzq=new Vector(),texSubDer=new Vector();
}
