/*
 * Paints a horizontal bar of 63 block images and turns pointer positions over it into actions on
 * prog.bloques. Every mapping divides the pointer x, less an 8-pixel margin, by the 40-pixel step
 * used when painting, so paintComponent and the mouse handlers must keep the same geometry. Moving
 * the mouse sends the two help lines for the hovered block. Pressing records the block type and
 * its two flags from the tables built in jbInit as a pending placement. Leaving the bar clears
 * lin1 and repaints.
 */
package bratezo;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Dibuja el panel que simula la barra de bloques funcionales y asigna los parámetros adecuados
 * que deben tener los bloques en caso de que se pinche sobre una de las imágenes.
 */
public class BarraBloques extends JPanel
{
  /**
   * Installed as the panel layout in jbInit.
   */
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Receives every result of this bar: help text, pending block type and flags are all written
   * into its bloques field.
   */
  Programar prog;
  /**
   * Per block type, true when the block gets a single input; filled by range in jbInit and copied
   * into prog.bloques on a press.
   */
  boolean unaEntrada[]=new boolean[63];
  /**
   * Per block type, true when a constant or variable can be assigned to the block; filled by range
   * in jbInit.
   */
  boolean conVariable[]=new boolean[63];
  /**
   * Textos explicativos de cada uno de los bloques.
   */
  String ayudas[]=new String[]{
    "AND La salida es verdadera cuando son verdaderas las dos entradas.","",
    "OR La salida es verdadera cuando es verdadera una entrada o las dos.","",
    "EXOR La salida es verdadera cuando es verdadera una sola entrada.","",
    "MEMORIA La salida es verdadera si la última entrada recibida es la primera.",
    "Si las dos entradas son verdaderas tiene prioridad la segunda (reset).",
    "INVERSOR La salida es verdadera si la entrada es falsa.","",
    "DIVISOR BINARIO La salida cambia de estado cada vez que se activa la entrada",
    "por lo tanto funciona como un interruptor.",
    "FLANCO POSITIVO La salida es verdadera en el momento que se activa la entrada",
    "y falsa en caso contrario, aunque la entrada siga activa.",
    "FLANCO NEGATIVO La salida es verdadera en el momento que se desactiva la entrada",
    "y falsa en caso contrario, aunque la entrada siga desactivada.",
    "TEMPORIZADOR CON RETARDO A LA CONEXIÓN Mide el tiempo que es verdadera la primera entrada.",
    "La salida se activa si pasa el tiempo indicado en segunda entrada (centésimas seg.)",
    "TEMPORIZADOR CON RETARDO A LA DESCONEXIÓN Mide tiempo que está desactivada primera entrada.",
    "La salida es verdadera hasta que pasa el tiempo (centésimas seg. en segunda ent.).",
    "GENERADOR IMPULSOS La salida transmite impulsos si la primera entrada es verdadera.",
    "Tiempo entre impulsos en centésimas de seg. en segunda entrada.",
    "MENOR La salida es verdadera si el valor de primera entrada es menor que en la segunda","",
    "MENOR O IGUAL Salida verdadera si valor primera ent. es menor o igual que en la segunda","",
    "IGUAL La salida es verdadera si el valor de la primera entrada es igual que en la segunda","",
    "DISTINTO La salida es verdadera si los valores de entrada son distintos","",
    "MAYOR O IGUAL Salida verdadera si valor primera entrada es mayor o igual que en la segunda","",
    "MAYOR La salida es verdadera si el valor primera entrada es mayor que en la segunda","",
    "ESTADO DE UN BIT Trata segunda entrada como registro binario de 32 bits.",
    "La salida es el estado del bit que indica la primera entrada",
    "IGUAL La salida es verdadera si el texto de primera entrada es igual que en la segunda","",
    "TEMPORIZADOR Devuelve el tiempo que está activa la primera entrada (en centésimas seg.)","",
    "CONTADOR Devuelve número impulsos en primera entrada. La segunda lo pone a cero. Use flanco positivo",
    "en primera entrada para contar impulsos, sinó sumará 1 siempre que primera entrada sea verdadera.",
    "SET El valor en segunda entrada pasa a la salida solo si la primera es verdadera.",
    "Si es falsa, mantiene el valor de salida.",
    "INCREMENTO Incrementa o decrementa salida (entre 0 y valor segunda entrada) según estado de",
    "primera entrada. Solo actúa si es verdadero el dato bool que se asigne (una variable o constante).",
    "INCREMENTO Como el anterior, excepto en que el incremento o decremento es cíclico.",
    "Vuelve a cero si supera valor máximo y al máximo si se hace menor que cero.",
    "SELECTOR Pasa a la salida el valor de segunda entrada o el de la primera, dependiendo",
    "del estado del dato bool que se asigne (estado de una variable o constante).",
    "RANDOM Salida aleatoria entre valores de primera y segunda entrada. Mantiene el valor",
    "si dato bool asignado es falso y lo cambia si es verdadero.",
    "CAMBIO DE UN BIT Trata segunda entrada como registro binario de 32 bits.",
    "Asigna al indicado con primera entrada el estado del dato bool asignado.",
    "AND BIT A BIT Trata los valores de entrada como registros de 32 bits y pone en salida",
    "el resultado de la operación AND bit a bit",
    "OR BIT A BIT Trata los valores de entrada como registros de 32 bits y pone en salida",
    "el resultado de la operación OR bit a bit",
    "EXOR BIT A BIT Trata los valores de entrada como registros de 32 bits y pone en salida",
    "el resultado de la operación EXOR bit a bit",
    "SUMA La salida es la suma de los valores de entrada.","",
    "RESTA La salida es el valor de primera entrada menos el de la segunda","",
    "PRODUCTO La salida es el producto de los valores de entrada","",
    "DIVISIÓN La salida es el cociente entre valor de primera y segunda entrada","",
    "RESTO La salida es el resto de la división entre primera y segunda entrada.",
    "Si los datos no son enteros los convierte antes de operar.",
    "POTENCIA La salida es el valor de la segunda entrada elevado al valor de la primera.","",
    "MÁXIMO La salida es el valor más grande de los datos de entrada.","",
    "MÍNIMO La salida es el valor más pequeño de los datos de entrada.","",
    "ENTERO Convierte a entero el valor de la entrada.","",
    "RAÍZ Devuelve la raíz cuadrada del valor de entrada.","",
    "NEPERIANO Devuelve el logaritmo neperiano del valor de entrada.","",
    "VALOR ABSOLUTO Devuelve el valor absoluto del valor de entrada.","",
    "SENO Devuelve el seno del valor de entrada (expresado en grados).","",
    "COSENO Devuelve el coseno del valor de entrada (expresado en grados).","",
    "TANGENTE Devuelve la tangente del valor de entrada (expresado en grados).","",
    "ARCO SENO Devuelve el arco seno (en grados) del valor de entrada (entrada entre 0 y 1).","",
    "ARCO COSENO Devuelve el arco coseno (en grados) de la entrada (entrada entre 0 y 1).","",
    "ARCO TANGENTE Devuelve el arco tangente (grados) de la entrada (entre -inf y +inf).","",
    "CÓDIGO ASCII En el texto de segunda entrada, toma el caracter indicado por la",
    "primera y devuelve su código ascii.",
    "POSICIÓN DE TEXTO En el texto de segunda entrada busca el texto de la primera desde posición",
    "indicada por dato numérico asignado. Devuelve la posición (-1 si no se encuentra).",
    "POSICIÓN DE TEXTO Como el anterior pero busca el texto hacia atrás desde la posición",
    "indicada por el dato numérico asignado.",
    "NÚMERO DE CARACTERES devuelve el número de caracteres que contenga el texto de entrada","",
    "COORDENADA X Devuelve la coordenada X del punto asignado a la entrada.","",
    "COORDENADA y Devuelve la coordenada Y del punto asignado a la entrada.","",
    "DISTANCIA Devuelve la distancia entre los puntos asignados a las entradas.","",
    "DISTANCIA X Devuelve distancia horizontal entre los puntos asignados a las entradas.","",
    "DISTANCIA Y Devuelve distancia vertical entre los puntos asignados a las entradas.","",
    "PENDIENTE Devuelve la pendiente del segmento que definen los puntos de entrada.","",
    "ÁNGULO Devuelve el ángulo de inclinación del segmento que definen los puntos de entrada","",
    "ENCADENADO DE TEXTO Devuelve un texto formado por los dos textos de entrada.","",
    "INSERCIÓN TEXTO Inserta el texto de primera entrada en texto de la segunda, en la",
    "posición indicada por el dato numérico asignado.",
    "BORRADO DE CARACTERES Borra tantos caracteres como se indiquen en primera entrada,",
    "comenzando en posición indicada por el dato numérico asignado.",
    "PUNTO Devuelve un punto cuyas coordenadas X e Y se definen con primera y segunda entrada",""};
  /**
   * Both flag tables stay all false until jbInit fills them, so it must run before any press is
   * handled.
   */
  public BarraBloques(Programar prog)
  {
    this.prog=prog;
    try {
      // If jbInit throws, the trace is printed and the panel is left without listeners, with both
      // flag tables still all false.
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Wires the mouse handlers, sets the layout and fills both flag tables, whose indices match the
   * block indices painted in paintComponent.
   */
  void jbInit() throws Exception
  {
    // Motion only drives the help text; clicks and exits come from the separate listener below.
    this.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        this_mouseMoved(e);
      }
    });
    // A press selects a block and an exit clears the help text; both are forwarded to the this_
    // methods.
    this.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        this_mousePressed(e);
      }
      public void mouseExited(MouseEvent e)
      {
        this_mouseExited(e);
      }
    });
    setLayout(borderLayout1);
    // The ranges leave unaEntrada true only for indices 4 to 7, 19, 38 to 47 and 51 to 53, so for
    // example index 19 is single-input while 18 and 20 are not.
    for(int i=0;i<unaEntrada.length;i++) { // Determina los bloques a los que se les asignará una sola entrada.
      if(i<4) {
        unaEntrada[i]=false;
      }
      else if(i<8) {
        unaEntrada[i]=true;
      }
      else if(i<19) {
        unaEntrada[i]=false;
      }
      else if(i<20) {
        unaEntrada[i]=true;
      }
      else if(i<38) {
        unaEntrada[i]=false;
      }
      else if(i<48) {
        unaEntrada[i]=true;
      }
      else if(i<51) {
        unaEntrada[i]=false;
      }
      else if(i<54) {
        unaEntrada[i]=true;
      }
      else if(i<63) {
        unaEntrada[i]=false;
      }
      // These ranges set conVariable true only for indices 22 to 26, 49 to 50 and 60 to 61; index
      // 62, the last one, is false.
      if(i<22) {      // Determina los bloques a los que se podrán asignar constante o variable.
        conVariable[i]=false;
      }
      else if(i<27) {
        conVariable[i]=true;
      }
      else if(i<49) {
        conVariable[i]=false;
      }
      else if(i<51) {
        conVariable[i]=true;
      }
      else if(i<60) {
        conVariable[i]=false;
      }
      else if(i<62) {
        conVariable[i]=true;
      }
      else if(i<63) {
        conVariable[i]=false;
      }
    }
  }
  /**
   * Draws each block once per repaint, with no selection or hover state, so the bar always looks
   * the same.
   */
  protected void paintComponent(Graphics g)
  {
    // Clears the background before the blocks are drawn over it.
    super.paintComponent(g);
    Graphics2D g2=(Graphics2D)g;
    // Starts at the same 8-pixel margin that the mouse handlers subtract.
    int x=8;
    // The image for index i sits at x = 8 + 40·i, so block 2 starts at x = 88 and the row ends
    // near x = 8 + 63·40 = 2528.
    for(int i=0;i<63;i++) {   // Llama PintaBloque para imagen de cada bloque.
      // Draws block type i at the current x with y fixed at 8; the last two arguments are passed
      // unchanged for every block.
      PintaBloque.pinta(g2,x,8,i,"N",0);
      // Must stay equal to the divisor in this_mousePressed and this_mouseMoved, or clicks and
      // help text would refer to the wrong block.
      x+=40;
    }
  }
  /**
   * Cuando pincha sobre un bloque pon el bloque y envía a programa principal los
   * parámetros correspondientes al bloque seleccionado.
   */
  void this_mousePressed(MouseEvent e) {
    // Marks a block as pending placement. Its type is the pointer column in 40-pixel steps past the
    // 8-pixel margin, as in this_mouseMoved, e.g. x = 95 gives 87/40 = 2. The two flags for that
    // type are copied as plain booleans.
    int bloque=(e.getX()-8)/40;
    prog.bloques.ponBloque=true;
    prog.bloques.tipoBloque=bloque;
    // Later placement uses these copied values, so changing a range in jbInit changes the flags a
    // newly chosen block receives.
    prog.bloques.unaEntrada=unaEntrada[bloque];
    prog.bloques.conVariable=conVariable[bloque];
  }
  /**
   * Envía al programa principal el texto de ayuda correspondiente al bloque sobre el que
   * se mueve el ratón.
   */
  void this_mouseMoved(MouseEvent e) {
    // Java integer division truncates toward zero, so x from 0 to 7 also gives block 0, e.g. (3 −
    // 8)/40 = −5/40 = 0, just like x = 47, which gives 39/40 = 0.
    int bloque=(e.getX()-8)/40;
    // Help texts are stored as pairs, two lines per block, so block 2 takes ayudas[4] and
    // ayudas[5], the EXOR line and an empty second line.
    prog.bloques.ayudaBloques(ayudas[2*bloque],ayudas[2*bloque+1]);
  }
  /**
   * Runs when the pointer leaves the panel, so the last hovered block's text is not left showing
   * in prog.bloques.
   */
  void this_mouseExited(MouseEvent e) {
    prog.bloques.lin1="";
    prog.bloques.lin1="";
    // The cleared text only shows in prog.bloques after this repaint.
    prog.bloques.repaint();
  }
}
