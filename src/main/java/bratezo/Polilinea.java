package bratezo;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.Vector;

// ---------------------------POLILINEA---------------------
// Clase que contiene una polilinea
// ---------------------------------------------------------
public class Polilinea
{
  // Atributos:
  float[] trazos={10,4,10,4}; // Densidad del trazo dibujo
  int tipo=7;
  int tipoRecorte=-1;
  int npgen=-1;      // núm total polígonos generados
  float xEnt=0,yEnt=0;
  /**
   * These are empty rather than null, so reading their length is valid before anything fills them.
   */
  float[] xp=new float[0],yp=new float[0];  // puntos
  Vector poligonos=null;             // Geometría 3D del objeto
  boolean cambiado=true;
  boolean ocultaizq=true;
  boolean gradiente=false;
  GeneralPath poli;       // path o polígono 2D
 
  // Guarda colores y nivel transparencia para ver rellenos semitransparentes
  Color gradien=new Color(0,0,0); // Color gradiente
  Color lin=new Color(0,0,0);     // Color de objeto (linea contorno)
  Color relle=new Color(0,156,156); // Color relleno (alfa<1 semitransparents)
  float alpha=1;
  int recorte=-1;                   // Tipo de recorte afín
  int transformacion=-1;            // Tipo transformación 
  float xRel=0,yRel=0;
  boolean fuerzaDibujo=false;
  boolean alias=false;              // true: se aplica antialias al objeto

  // Grosor, extremos y uniones
  float grosor=1.0f;
  int extremo=0, union=0;

  boolean trazo=false;              // true:punteado false:continua
  
  float xiG=0,yiG=0, xfG=300,yfG=300,
        xRef=0,yRef=0;
  /**
   * The five vectors hold one entry per point and have to stay the same length. Their entries are
   * Float or Boolean objects in raw Vectors, so readers must cast them.
   */
  Vector
    equis=new Vector(),yes=new Vector(),zetas=new Vector(),      // Coordenadas de los puntos
    saltos=new Vector(),
    curvas=new Vector();             
  boolean[] pasos=new boolean[0];

  boolean pulsado=false;            // true si se aprieta algún vértice
  boolean ratonEncima=false;        // true si el ratón está encima de la figura
  boolean cambialin=true;           // true si se modificó una linea
  boolean cambiopts=true;           // true si se modificaron las opt de la linea
  int indPunto=0;

  /**
   * Each new polyline starts with two points at the origin, with no curve and no jump. xp, yp and
   * pasos are not sized here and stay at length 0.
   */
  public Polilinea(int tipo)
  {
    this.tipo=tipo;
    for (int i=0;i<2;i++) 
    {
      curvas.addElement(new Boolean(false));
      zetas.addElement(new Float(0));
      saltos.addElement(new Boolean(false));
      equis.addElement(new Float(0));
      yes.addElement(new Float(0));
    }
  }
}
