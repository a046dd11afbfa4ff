package bratezo;

// ----------------- POLIGONO GENERADO A PARTIR DE POLILINEAS 3D CERRADAS ------
public class Poligono
{
  Polilinea pol; // Polilinea 3D original que lo generó
  Grafico grafico; // Motor gráfico que utiliza
  
  int ip=0;

  float[] unit=new float[3];        // Ecuación del plano que lo contiene
  boolean visible=true;             // Flag de visibilidad
  /**
   * These start at opposite infinities, so the first vertex compared sets both the minimum and the
   * maximum; zmin and zmax work the same way.
   */
  float xpmin=Float.POSITIVE_INFINITY,
        ypmin=Float.POSITIVE_INFINITY,
        xpmax=Float.NEGATIVE_INFINITY,
        ypmax=Float.NEGATIVE_INFINITY;// Ventana 2D contenedora
  boolean coplanario=false;
  boolean swap=false;
  boolean sincorte=false;           // evitar mas comprobaciones recorte....
  Poligono siguiente=null;          // siguiente poligono generado polilinea
  float zmax=Float.NEGATIVE_INFINITY,
        zmin=Float.POSITIVE_INFINITY;  // limites bounding box
  float[] xp,yp;               // Vértices poligono proyectados
  float[] xx,yy,zz;               // Vértices transformados
  boolean[] cortes;
  boolean[] lineas;
  /**
   * The default 4 is always replaced by the constructor argument.
   */
  int npuntos=4;

  /**
   * All seven per-vertex arrays get length npuntos, so index i refers to the same vertex in each
   * one. A negative npuntos throws NegativeArraySizeException.
   */
  public Poligono(Grafico grafico,Polilinea pol,int npuntos)
  {
    this.pol=pol;
    this.grafico=grafico;
    this.npuntos=npuntos;
    cortes=new boolean[npuntos];
    lineas=new boolean[npuntos];
    xp=new float[npuntos];
    yp=new float[npuntos];
    xx=new float[npuntos];
    yy=new float[npuntos];
    zz=new float[npuntos];
  }
}
