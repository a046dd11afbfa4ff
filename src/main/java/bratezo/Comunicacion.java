package bratezo;

import java.util.Vector;

/**
 * PROVISIONAL: only the members that the callers use, so that the program builds. Its behaviour
 * (reading and setting component and element properties) is still to be written.
 */
public class Comunicacion {
  static boolean correcto, booleanS, booleanE;
  static int tipoSalida, enteroS, enteroE;
  static double doubleS, doubleE;
  static String cadenaS = "", cadenaE = "";
  static float floatS, floatS2, floatE, floatE2;
  static int[] tiposE = new int[61];

  static void salida(byte[] codigo, Vector comp, Vector tipos) { correcto = false; }
  static void entrada(byte[] codigo, Vector comp, Vector tipos) {}
}
