package bratezo;

//---------------------------->>> Rectangular <<<-------------------------------

public class Rectangular {
    /**
     * Dash pattern of alternating lengths, used when trazo is set.
     */
    float[] trazos = {10, 4, 10, 4};//a=punto, b=espacio, c=trazo ...
    int tipo = 0;//0=punto 1=borrador 2=i recto 3=l recto 4=rectangulo 5=rectángulo rotado alfa grados
    int tipoRecorte = -1;//tipo 0-, 1/, 2\, 3-

    int transformacion = -1;//-1=ninguna, 0=invertido en vertical, 1=invertido horizontal, 2=invertido vertical y horizontal...
    float x0 = 10, y0 = 10;
    boolean[] pasos = new boolean[0];//tantos componentes como puntos
    /**
     * Holds three RGB triples in the order line, fill, gradient. RecuperaDatos reloads all nine
     * values in exactly this order.
     */
    int[] color = {0, 0, 0, 0, 156, 156, 0, 0, 0};//linea, relleno, gradiente
    boolean gradiente = false;
    boolean trazo = false;//true para la linea de puntos
    boolean redondeado = false;
    float grosor = 1;//grosor del contorno del rectangulo
    float alpha = 1;
    int union = 0;//0=romo, 1=curvo, 2=poligonal
    int recorte = -1;
    float ancho = 0, alto = 0, xRel = 0, yRel = 0;
    boolean alias = false;
    boolean fuerzaDibujo = false;
    /**
     * The gradient runs from 0,0 to 300,300 unless it is reloaded.
     */
    float xiG = 0, yiG = 0, xfG = 300, yfG = 300, xRef = 0, yRef = 0, xRedon = 0, yRedon = 0;//relativas
    boolean pulsado = false, ratonEncima = false;

///////////////////////////////////////////////////////// constructor

    public Rectangular(int tipo) {
        this.tipo = tipo;
        if (tipo == 2 || tipo == 3) alias = true;//i recto y l recto con antialias
      }

  }
