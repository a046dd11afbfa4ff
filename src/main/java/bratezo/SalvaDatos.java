/*
 * Flattens a Marco, or one of its pages, into the Vector marco1.recupera by appending boxed values
 * in a fixed order. The order is view settings, then the program data with a type code per entry,
 * then each component. Pages among the components are saved by a nested SalvaDatos on the same
 * marco1, so their values land inline at that position in the parent's sequence. Each salva
 * overload only wraps one value and appends it, so the order of calls alone fixes the layout.
 */
package bratezo;

import java.util.Vector;

// datos de un Marco

public class SalvaDatos 
{

/**
 * Frame whose recupera vector receives every value; nested instances share it, so all levels write
 * into one sequence.
 */
Marco marco1;
/**
 * With pag null the save starts from the frame itself and resets recupera. With a page, values are
 * appended to the vector already being filled, which relies on a top-level call having created it.
 */
public SalvaDatos(Marco marco1,Pagina pag){
  this.marco1=marco1;
  Vector comp,tipos,datos,tipodatos;
  int tip;
  float[] pun;
  Grafico gra;
  Rectangular rec;
  Polilinea pol;
  Texto tex;
  Transformacion tra;
  Imag img;
  Sonido son;
  AreaTex tex1;

  if(pag==null){ //Guarda directamente desde el Marco 1
    comp=marco1.componentes;
    tipos=marco1.tiposCom;
    // A fresh vector discards anything from an earlier save; only this top-level branch resets it.
    marco1.recupera=new Vector();  //Vector de datos a almacenar
    datos=marco1.programa.datos;
    tipodatos=marco1.programa.tipodatos;

    //Se salvan los valores del panel de simulacion
    salva(marco1.simulacion.panelsim.dx);
    salva(marco1.simulacion.panelsim.dy);
    salva(marco1.simulacion.panelsim.escala);
    salva(marco1.simulacion.panelsim.xhor);
    salva(marco1.simulacion.panelsim.yhor);
    salva(marco1.simulacion.panelsim.obs);

  }
  else{ //Guarda directamente desde una pagina
    // A page header has seven values, since it adds movX and movY, against six for the frame, so
    // the leading values differ by level.
    comp=pag.componentes;
    tipos=pag.tiposCom;
    datos=pag.datos;
    tipodatos=pag.tipodatos;

    //Se salvan los valores de la pagina
    salva(pag.dx);
    salva(pag.dy);
    salva(pag.escala);
    salva(pag.xhor);
    salva(pag.yhor);
    salva(pag.movX);
    salva(pag.movY);

  }

  //Datos del programa principal
  salva(datos.size());
  // The count comes first, then one record per entry: a null entry writes just -1 and no value,
  // otherwise the type code and then its value. For example, entries [Integer 5, null] give 2, 1,
  // 5, -1.
  for(int i=0;i<datos.size();i++){
    if(datos.elementAt(i)==null)
      salva(-1);
    else{
      // Codes outside 0 to 6 match no branch, so only the code is written.
      tip=((Integer)tipodatos.elementAt(i)).intValue();
      salva(tip);
      if(tip==0) //tipo boolean
        salva(((Boolean)datos.elementAt(i)).booleanValue());
      else if(tip==1) //tipo int
        salva(((Integer)datos.elementAt(i)).intValue());
      else if(tip==2) //tipo double
        salva(((Double)datos.elementAt(i)).doubleValue());
      else if(tip==3) //tipo String
        salva(((String)datos.elementAt(i)).toString());
      else if(tip==4){ //tipo float[]
        // Only the first two floats of the array are stored, so the array must hold at least two.
        pun=(float[])datos.elementAt(i);
        salva(pun[0]);
        salva(pun[1]);
      }
      else if(tip==5) //tipo float
        salva(((Float)datos.elementAt(i)).floatValue());
      else if(tip==6) //tipo long
        salva(((Long)datos.elementAt(i)).longValue());
    }//else de datos.elementAt(i)==null
  }


  for(int i=0;i<comp.size();i++){
    // Component code 1 is a page and 0 a graphic; any other code writes nothing for that
    // component.
    tip=((Integer)tipos.elementAt(i)).intValue();

    if(tip==1) //Si pagina se guarda con llamada recursiva
      new SalvaDatos(marco1,(Pagina)comp.elementAt(i));
    else if(tip==0){ //Si imagen de elementos graficos
      gra=(Grafico)comp.elementAt(i);

      salva(gra.xRel);
      salva(gra.yRel);
      salva(gra.tresD);
      salva(gra.dx);
      salva(gra.dy);
      salva(gra.dz);
      salva(gra.alfa);
      salva(gra.beta);
      salva(gra.pasoAct);
      salva(gra.gamma);

      // The element code picks the layout: below 6 rectangular, 6 sound, 7 to 9 polyline, 10 and
      // 11 text, 12 image, 13 text box, 14 to 16 transformation, and 17 or more writes nothing. No
      // element count is written before this loop.
      for(int j=0;j<gra.elementos.size();j++){
        tip=((Integer)gra.tiposEle.elementAt(j)).intValue();
        if(tip<6){ //Si rectangular
          rec=(Rectangular)gra.elementos.elementAt(j);
          salva(rec.xRel);
          salva(rec.yRel);
          salva(rec.alpha);

          // Exactly nine color entries are written, so the array needs at least nine.
          for(int k=0;k<9;k++)
            salva(rec.color[k]);

          salva(rec.xiG);
          salva(rec.yiG);
          salva(rec.xfG);
          salva(rec.yfG);
          salva(rec.gradiente);
          salva(rec.trazo);
          salva(rec.grosor);
          salva(rec.alias);
          salva(rec.xRef);
          salva(rec.yRef);
          salva(rec.union);
          salva(rec.ancho);
          salva(rec.alto);
          salva(rec.redondeado);
          salva(rec.xRedon);
          salva(rec.yRedon);
        }
        else if(tip==6){  //si sonido
          son=(Sonido)gra.elementos.elementAt(j);
          salva(son.ruta);
        }
        else if(tip<10){ //Si polilinea
          pol=(Polilinea)gra.elementos.elementAt(j);
          salva(pol.xRel);
          salva(pol.yRel);
          salva(pol.alpha);

          //se salvan los valores del color
          salva(pol.lin.getRed()); //rojo linea
          salva(pol.lin.getGreen()); //verde linea
          salva(pol.lin.getBlue()); //azul linea
          salva(pol.relle.getRed()); //rojo relleno
          salva(pol.relle.getGreen()); //verde relleno
          salva(pol.relle.getBlue()); //azul relleno
          salva(pol.gradien.getRed()); //rojo degradado
          salva(pol.gradien.getGreen()); //verde degradado
          salva(pol.gradien.getBlue()); //azul degradado

          salva(pol.xiG);
          salva(pol.yiG);
          salva(pol.xfG);
          salva(pol.yfG);

          salva(pol.gradiente);
          salva(pol.trazo);
          salva(pol.grosor);
          salva(pol.alias);
          salva(pol.xRef);
          salva(pol.yRef);
          salva(pol.union);
          salva(pol.extremo);

          //salva los puntos de la Polilinea
          salva(pol.equis.size());
          // Each point writes x, y, curve flag, jump flag and z, five values per point. When zetas
          // is shorter than equis, the missing z values are written as 0. For example, three
          // points with one z give z0, 0, 0.
          for(int k=0;k<pol.equis.size();k++){
            salva(((Float)(pol.equis.elementAt(k))).floatValue());
            salva(((Float)(pol.yes.elementAt(k))).floatValue());
            salva(((Boolean)(pol.curvas.elementAt(k))).booleanValue());
            salva(((Boolean)(pol.saltos.elementAt(k))).booleanValue());
            if(k<pol.zetas.size())
              salva(((Float)(pol.zetas.elementAt(k))).floatValue());
            else
              salva((float)0);
          }

        }
        else if(tip<12){ //Si texto o numero
          tex=(Texto)gra.elementos.elementAt(j);

          salva(tex.xRel);
          salva(tex.yRel);
          salva(tex.alpha);

          for(int k=0;k<9;k++)
            salva(tex.color[k]);

          // Saving also changes the text object: its accepted flag is cleared here, and the
          // painted text is reset from texto after texto is stored.
          tex.datoAceptado=false;
          salva(tex.xiG);
          salva(tex.yiG);
          salva(tex.xfG);
          salva(tex.yfG);
          salva(tex.gradiente);
          salva(tex.trazo);
          salva(tex.grosor);
          salva(tex.alias);
          salva(tex.xRef);
          salva(tex.yRef);
          salva(tex.ancho);
          salva(tex.alto);
          salva(tex.editable);
          salva(tex.confondo);
          salva(tex.texto);
          tex.texpinta=""+tex.texto; //texpinta a texto
        }
        else if(tip==12){//Si imagen
          img=(Imag)gra.elementos.elementAt(j);
          salva(img.xRel);
          salva(img.yRel);
          salva(img.alpha);
          salva(img.alias);
          salva(img.xRef);
          salva(img.yRef);
          salva(img.ancho);
          salva(img.alto);
          salva(img.rutaImg);
        }
        else if(tip==13){//Si Cuadro de textos.
          tex1=(AreaTex)gra.elementos.elementAt(j);
          salva(tex1.xRel);
          salva(tex1.yRel);
          salva(tex1.alpha);
          salva(tex1.alias);
          for(int k=0;k<9;k++)
            salva(tex1.color[k]);
          // The count comes first, then each entry as its element string followed by the code
          // string at the same index in codigos.
          salva(tex1.elementos.size());
          for(int k=0;k<tex1.elementos.size();k++){
            salva(((String)tex1.elementos.elementAt(k)).toString());
            salva(((String)tex1.codigos.elementAt(k)).toString());
          }
          salva(tex1.tipoDatos);

        }
        else if(tip<17){ //Si de transformacion
          tra=(Transformacion)gra.elementos.elementAt(j);
          salva(tra.xRel);
          salva(tra.yRel);
          salva(tra.paso);
          // The number of points comes first, then each point as a float.
          salva(tra.puntos.size());
          for(int k=0;k<tra.puntos.size();k++)
            salva(((Float)tra.puntos.elementAt(k)).floatValue());
        }

      }//for j
    }//if(tip==0) //Si imagen de elementos graficos

  }//for(int i=0;i<comp.size();i++)
}

/**
 * Each overload boxes its argument and appends it to the shared vector; the argument type decides
 * which wrapper class is stored.
 */
void salva(boolean dat){
  marco1.recupera.addElement(new Boolean(dat));
}

void salva(int dat){
  marco1.recupera.addElement(new Integer(dat));
}

void salva(float dat){
  marco1.recupera.addElement(new Float(dat));
}

void salva(double dat){
  marco1.recupera.addElement(new Double(dat));
}

void salva(String dat){
  marco1.recupera.addElement(new String(dat));
}

void salva(long dat){
  marco1.recupera.addElement(new Long(dat));
}

void salva(char dat){
  marco1.recupera.addElement(new Character(dat));
}

void salva(byte dat){
  marco1.recupera.addElement(new Byte(dat));
}

}
