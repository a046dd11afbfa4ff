package bratezo;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.io.File;
import java.util.Vector;

// Clase que ejecuta el código de los programas de BrateZo
public class Ejecutar 
{
 Vector secuencias=new Vector(),subrutinas=new Vector(),datos=new Vector(),tipodatos=new Vector();
 Vector comp=new Vector(),tipos=new Vector();
 byte codi=0;
 Secuencia secu=null; // Contiene los datos de la secuencia actual a ejecutar
 byte[] codigosIni,codigosPer; // Código de inicialización y código que se ejecuta en cada ciclo
 Simulacion sim;
 Pagina pagina; // Componente que contiene este código (null en la aplicación principal)
 /**
  * The stack top is index 0 of pila, and its type code sits at the same index in tipospila. Every
  * push and pop must touch both lists.
  */
 Vector pila=new Vector(),tipospila=new Vector();
 int ancho,alto,xPinta,yPinta; // Zona a repintar; si se indica, pintaTodo será false hasta el siguiente ciclo.
 int nSub=0,nSec=0,nEtapa,indP=0,indC; // Como campos, los números de subrutina, secuencia y etapa persisten entre llamadas a ejecuta().
 int simm=0,ip=0,im=0,ja=0; // Auxiliares de nuevoCiclo
 String nombreProg="",rutaWeb="";
 byte nS=-1; // Índice de la etapa en ejecución (-1 si no hay).
 boolean dePila=false,pintaTodo=true,ejepag=false,salprog=false,ejepro=false,simulaSec=false,
 sinfin=false,esBucle=false; // esBucle indica si la etapa actual es etapa-bucle
 SimulaSec sisec=null; // Panel de diálogo para simulación de secuencias

 // Prepara los códigos y las secuencias, ejecuta el código de inicialización y el primer ciclo
 public Ejecutar(Vector secuencias,Vector subrutinas,Vector datos,Vector tipodatos,byte[] codigosIni,byte[] codigosPer,
      Simulacion sim,Vector comp,Vector tipos,Pagina pagina)
 {this.secuencias=secuencias;this.subrutinas=subrutinas;this.datos=datos;this.tipodatos=tipodatos;this.codigosIni=codigosIni;this.codigosPer=codigosPer;
  this.sim=sim;this.comp=comp;this.tipos=tipos;this.pagina=pagina;
  ancho=sim.panelsim.getWidth();alto=sim.panelsim.getHeight();xPinta=0;yPinta=0;
  // Makes the first nuevoCiclo call ajustaVentana.
  if (pagina==null) sim.panelsim.nuevoTam=true;
  for (int i=0;i<comp.size();i++)
  {int tip=((Integer)tipos.elementAt(i)).intValue();
   // Each child runs its own initial code and first cycle here, before this one does.
   if (tip!=0) {Pagina pag=(Pagina)comp.elementAt(i); // Los componentes sin ventana propia se ejecutan con su propio Ejecutar
                if (!pag.conVentana) pag.eje=new Ejecutar(pag.secuencias,pag.subrutinas,pag.datos,pag.tipodatos,pag.codigosIni,
                    pag.codigosPer,sim,pag.componentes,pag.tiposCom,pag);}
  }
  // Trailing 87 bytes are dropped because ejecuta treats any opcode above 86 as the transition
  // result and would pop a stack value.
  codigosIni=borraVacios(codigosIni);codigosPer=borraVacios(codigosPer);
  for (int i=0;i<subrutinas.size();i++)
  {if (subrutinas.elementAt(i)!=null) {Subrutina sub=(Subrutina)subrutinas.elementAt(i);sub.codigos=borraVacios(sub.codigos);}}
  for (int i=0;i<secuencias.size();i++)
  {if (secuencias.elementAt(i)!=null)
   {Secuencia sec=(Secuencia)secuencias.elementAt(i);
    // One time and one edge flag per stage index.
    sec.tiempos=new long[sec.codigoEtapas.size()];sec.flancos=new boolean[sec.codigoEtapas.size()]; // tiempos y flancos
    for (int s=0;s<sec.codigoEtapas.size();s++) // Quitar los códigos vacíos del final
    {if (sec.codigoEtapas.elementAt(s)!=null) sec.codigoEtapas.setElementAt(borraVacios((byte[])sec.codigoEtapas.elementAt(s)),s);
     sec.codigoTrans.setElementAt(borraVacios((byte[])sec.codigoTrans.elementAt(s)),s);
    }
    
    sec.esperas.removeAllElements();sec.numEsperas.removeAllElements();
    // Index 0 is a placeholder, so real waits start at 1 and a wait byte of 0 in codig means no
    // wait.
    sec.esperas.addElement(new Integer(0));sec.numEsperas.addElement(new Integer(0)); // Poner espera 0 como valor inicial
    Vector aux=new Vector(1,1); // Pila de índices de las esperas abiertas
    // indTra -1 means append at the end. indE counts transitions and is each one's index in
    // codigoTrans.
    int indTra=-1,indE=0; byte nEtapa=0;
    sec.codig.removeAllElements();
    etapas:
    for (int j=0;j<sec.codigos.length;j++)
    {if (sec.codigos[j]==-1) {sec.codig.addElement(new Byte((byte)-1));// etapa, y número
                              nEtapa=sec.codigos[j+1]; // Guardar el número de la etapa
                              sec.codig.addElement(new Byte((byte)indE));sec.codig.addElement(new Byte(nEtapa));}
     else 
     if (sec.codigos[j]==-4) // Buscar la etapa con ese número y anotar el índice de la etapa que la sigue
     {byte nEt=sec.codigos[j+1]; // Buscar número de etapa tras un -1
      for (int in=0;in<sec.codig.size();)
      {if (((Byte)sec.codig.elementAt(in++)).byteValue()==-1)
       {in++;if (((Byte)sec.codig.elementAt(in++)).byteValue()==nEt)
        {while (in<sec.codig.size())
         {if (((Byte)sec.codig.elementAt(in++)).byteValue()==-1) {indTra=in-1;continue etapas;}} 
        }
       }
      }
      indTra=-1; // No se ha encontrado etapa con igual número
     }
     else 
     if (sec.codigos[j]==-2) // transición
     {if (indTra==-1) indTra=sec.codig.size(); // Sin posición anotada, añadir al final
      // A transition is stored in codig as -2, its index in codigoTrans, a wait number (0 when
      // there is none), and then the numbers of the stages it activates. nuevoCiclo reads these
      // bytes in this order until the next -1 or -2.
      sec.codig.insertElementAt(new Byte((byte)-2),indTra++);sec.codig.insertElementAt(new Byte((byte)indE),indTra++);
      if (sec.codigos[j+1]==-1 || sec.codigos[j+1]==-7)
      {sec.codig.insertElementAt(new Byte((byte)0),indTra++);sec.codig.insertElementAt(new Byte(sec.codigos[j+2]),indTra++);}
      else if (sec.codigos[j+1]==-5) // Si condición es espera, registrarla en esperas y numEsperas
           {int nSim=1,in=j+4; // Contador de simultáneas, la propia, mínimo 1
            sec.codig.insertElementAt(new Byte((byte)0),indTra++);sec.codig.insertElementAt(new Byte(sec.codigos[j+3]),indTra++);
            while (in<sec.codigos.length)
            {if (sec.codigos[in++]==-8)
             {if (sec.codigos[in++]==nEtapa) {nSim++;in++;sec.codig.insertElementAt(new Byte(sec.codigos[in++]),indTra++);}
             }
            }
            sec.esperas.addElement(new Integer(nSim));sec.numEsperas.addElement(new Integer(0)); // Registrar la espera
            aux.insertElementAt(new Integer(sec.esperas.size()-1),0); // Anotar la espera abierta
           }
           else
           if (sec.codigos[j+1]==-6) // Fin de espera
           {byte by=(byte)((Integer)aux.elementAt(0)).intValue(); // Tomar el número del último -5 tomado en aux
            sec.codig.insertElementAt(new Byte(by),indTra++);aux.removeElementAt(0);
            sec.codig.insertElementAt(new Byte(sec.codigos[j+4]),indTra++);
           }
           else
           if (sec.codigos[j+1]==-4 || sec.codigos[j+1]==-8) // Insertar el número de la espera abierta
           {byte by=(byte)((Integer)aux.elementAt(0)).intValue();
            sec.codig.insertElementAt(new Byte(by),indTra++);sec.codig.insertElementAt(new Byte((byte)0),indTra++);
           }
   
      indTra=-1;indE++;
     }
    }
    
    // indEcodig runs parallel to numEtapas: entry k is the codig position of the -1 marker of
    // stage numEtapas[k]. That position is what goes into pendientes when a stage is activated.
    sec.indEcodig.removeAllElements();// Anotar el índice en codig de cada etapa, para activarlas
    for (int k=0;k<sec.numEtapas.size();k++)
    {byte et=(byte)((Integer)sec.numEtapas.elementAt(k)).intValue();
     for (int p=0;p<sec.codig.size();p++)
     {if (((Byte)sec.codig.elementAt(p)).byteValue()==-1 && et==((Byte)sec.codig.elementAt(p+2)).byteValue()) 
      {sec.indEcodig.addElement(new Integer(p));break;}
     }
    }
    
    // etapasActivas holds stage numbers and pendientes holds the codig positions of their -1
    // markers. The two lists must keep the same length and order. Position 0 of codig is the
    // marker of the first stage read.
    sec.etapasActivas.removeAllElements();sec.etapasActivas.addElement(new Integer(0)); // Activar la etapa 0
    sec.pendientes.removeAllElements();sec.pendientes.addElement(new Integer(0)); // Dejar pendiente la etapa 0
   }
  }
  // The initial code runs once, then the first cycle runs immediately.
  ejecuta(codigosIni);nuevoCiclo();
 }

 void nuevoCiclo() // Ejecuta un ciclo: el código periódico y las etapas activas de cada secuencia con sus transiciones
 {if (!sim.panelsim.repintando) // No ejecutar mientras se está repintando
  {nS=-1;pintaTodo=true;ejecuta(codigosPer);sinfin=false;
   for (int i=0;i<secuencias.size();i++)
   {if (secuencias.elementAt(i)!=null)
    {secu=(Secuencia)secuencias.elementAt(i);indP=0; // Comprobar para cada secuencia
     // One counter per stage index, started fresh for each sequence.
     int repeticiones[]=new int[secu.bucles.size()]; // Para poder detectar bucles sin fin
     esBucle=false;
     secuencia:
     while (indP<secu.pendientes.size())
     {indC=((Integer)secu.pendientes.elementAt(indP)).intValue()+1;codi=((Byte)secu.codig.elementAt(indC)).byteValue();
      nS=codi;
      esBucle=((Boolean)secu.bucles.elementAt(codi)).booleanValue(); // Comprobar si es etapa-bucle.
      // A stage-loop keeps indP on itself while its transitions are false, so it repeats in the
      // cycle until one fires or sim.repeticiones is reached. Any other stage run twice in one
      // cycle sets sinfin, which stops stage and transition code for the rest of the cycle.
      repeticiones[codi]++;
      if (esBucle)
      {if (repeticiones[codi]>=sim.repeticiones) 
       {sinfin=true;sim.marco1.programa.jButton2_mouseReleased(null); // Detener programa
        int nEta=((Byte)secu.codig.elementAt(indC+1)).byteValue();
        String titulo="Posible bucle sin fin en secuencia "+i+". Etapa "+nEta+" repetida "+sim.repeticiones+" veces en un solo ciclo.";
        sim.informa(titulo,
            "En etapa-bucle, la transición depende del programa de la etapa, no del ratón, teclas, estado de un botón...");
        break;
       }
      }
      else {if (repeticiones[codi]>1) sinfin=true;} // Una etapa que no es etapa-bucle no debe repetirse en un solo ciclo
      if (!sinfin) ejecuta((byte[])secu.codigoEtapas.elementAt(codi)); // Ejecutar la etapa salvo si hay bucle sin fin
      indC+=2;
      // nS is -1 here only if the stage's own code restarted or reset a sequence, which rebuilt
      // pendientes. The scan then starts again at indP 0.
      if (nS!=-1) // Comprobar las transiciones de la etapa
      {transiciones:
       while (true)
       {if (indC>=secu.codig.size()) {if (!esBucle) indP++;continue secuencia;} 
        codi=((Byte)secu.codig.elementAt(indC)).byteValue();
        if (codi!=-2) break; // No quedan transiciones de esta etapa
        codi=((Byte)secu.codig.elementAt(++indC)).byteValue();
        if (!sinfin && ejecuta((byte[])secu.codigoTrans.elementAt(codi))) // Transición verdadera
        {codi=((Byte)secu.codig.elementAt(++indC)).byteValue(); // Leer el número de espera (0 si no hay)
         boolean pasa=false; // Indica si la etapa actual ha conmutado
         // Each true transition into a wait adds one to numEsperas. Only when the count equals
         // esperas, the number of converging stages, are those stages removed and the successors
         // activated. Counts go back to 0 at the end of every cycle, so all converging transitions
         // must be true in the same cycle.
         if (codi>0) // Modo-espera: añadir a numEsperas hasta que se igualen con esperas
         {simm=((Integer)secu.numEsperas.elementAt(codi)).intValue()+1; // Sumar uno al número de espera
          secu.numEsperas.setElementAt(new Integer(simm),codi);
          if (simm==((Integer)secu.esperas.elementAt(codi)).intValue()) // Si están ya todas las etapas de espera representadas
          {while (simm>0) // Desactivar las etapas que convergían a esa espera
           {secu.etapasActivas.removeElementAt(indP);ja=((Integer)secu.pendientes.elementAt(indP)).intValue()+1;
            secu.flancos[((Byte)secu.codig.elementAt(ja)).intValue()]=false;
            secu.pendientes.removeElementAt(indP--);simm--;
           }
           indP++;pasa=true;
          }
         }
         else // Modo no-espera: eliminar etapa
         {secu.etapasActivas.removeElementAt(indP);
          ja=((Integer)secu.pendientes.elementAt(indP)).intValue()+1;
          secu.flancos[((Byte)secu.codig.elementAt(ja)).intValue()]=false;
          secu.pendientes.removeElementAt(indP);pasa=true;
         }
         ip=indP;
         while (true) // Activar las etapas siguientes
         {indC++;if (indC>=secu.codig.size()) break;
          codi=((Byte)secu.codig.elementAt(indC)).byteValue();if (codi==-1 || codi==-2) break; // Fin de la transición
          im=0;
          if (pasa) // Activar la etapa y anotar su posición en codig
          {im=((Integer)secu.indEcodig.elementAt(secu.numEtapas.indexOf(new Integer(codi)))).intValue();
           secu.etapasActivas.insertElementAt(new Integer(codi),ip);secu.pendientes.insertElementAt(new Integer(im),ip++);
          }
         }
         if (!pasa) indP++; // Si la espera no se completó, pasar a la siguiente etapa activa
         continue secuencia;
        }
        // indC is on the transition index; +2 skips it and the wait byte, and the loop then skips
        // the successor numbers.
        indC+=2; // Transición falsa: buscar la siguiente transición o etapa
        do {if (indC>=secu.codig.size()) continue transiciones;
            codi=((Byte)secu.codig.elementAt(indC++)).byteValue();
           } while (codi!=-1 && codi!=-2);
        indC--; // Volver atrás una posición para leer el -2 ó el -1 en el índice 
       }
       if (!esBucle) indP++; // Todas las transiciones fueron falsas: pasar a la siguiente etapa activa
       continue;
      }
      indP=0; // La etapa reinició la secuencia: volver a empezar
     }
     // The loop limit stops the program, and the remaining sequences are skipped for this cycle.
     if (sinfin && esBucle) break;
     // Waits that did not complete in this cycle start again from 0.
     for (int j=0;j<secu.numEsperas.size();j++) secu.numEsperas.setElementAt(new Integer(0),j); // Volver a poner a 0 las esperas
    } 
   }

   if (pagina==null) // No hacerlo en la ventana de un componente
   {sim.cicloAcabado=true; // Indicar a sim que el ciclo ha terminado
    // Only the main application repaints the panel.
    if (pintaTodo) sim.panelsim.repaint();
    else sim.panelsim.repaint(xPinta,yPinta,ancho,alto); // Repintar solo la zona indicada
   }
   if (sisec!=null) sisec.jPanel1.repaint();
  }
  else {if (pagina==null) sim.cicloAcabado=true;} // Avisar de que el ciclo ha terminado aunque no se haya ejecutado nada
 
  if (pagina!=null) 
  {if (pagina.nuevoTam)
   {pagina.nuevoTam=false;
    if (pagina.con2D!=null) {pagina.con2D.offI=sim.createImage(pagina.ancho,pagina.alto);
                             pagina.con2D.g2=(Graphics2D)pagina.con2D.offI.getGraphics();}
    else if (pagina.sin2D!=null) {pagina.sin2D.offI=sim.createImage(pagina.ancho,pagina.alto);
                                  pagina.sin2D.g2=pagina.sin2D.offI.getGraphics();}
   }
  }
  else {if (sim.panelsim.nuevoTam) sim.ajustaVentana();}

 }
 
 // Ejecuta el código cod; si es una transición devuelve su resultado
 // Tipos en la pila: 0 booleano, 1 entero, 2 doble, 3 cadena, 4 punto, 5 float
 boolean ejecuta(byte[] cod)
 {int ind=0;byte co;boolean ret=false;
  while (ind<cod.length) 
  {co=((Byte)cod[ind++]).byteValue();
   // A failing instruction is abandoned where it stopped, and values it already popped are not put
   // back.
   try // Los errores de tipo o de pila vacía se ignoran
   {if (co==81) ; // Nada
    else
    if (co==82) // Apilar un valor
    {co=((Byte)cod[ind++]).byteValue();
     if (co<15)
     {if (co<8)
      {if (co<4)
       {if (co==0) {pila.insertElementAt(new Boolean(sim.panelsim.ratonIzqPulsado),0);tipospila.insertElementAt(new Integer(0),0);}
        else if (co==1) {pila.insertElementAt(new Boolean(sim.panelsim.ratonDerPulsado),0);tipospila.insertElementAt(new Integer(0),0);}
             else if (co==2) {float xrat=(sim.panelsim.xraton-sim.panelsim.dx)/sim.panelsim.escala;
                                    pila.insertElementAt(new Float(xrat),0);tipospila.insertElementAt(new Integer(5),0);}
                  else {float yrat=(sim.panelsim.yraton-sim.panelsim.dy)/sim.panelsim.escala;
                        pila.insertElementAt(new Float(yrat),0);tipospila.insertElementAt(new Integer(5),0);}
       }
       else
       if (co==4) {float[] punto={(sim.panelsim.xraton-sim.panelsim.dx)/sim.panelsim.escala,(sim.panelsim.yraton-sim.panelsim.dy)/sim.panelsim.escala};
                         pila.insertElementAt(punto,0);tipospila.insertElementAt(new Integer(4),0);}
        else if (co==5) {pila.insertElementAt(new Boolean(sim.pulsadaTecla),0);tipospila.insertElementAt(new Integer(0),0);}
             else if (co==6) {pila.insertElementAt(new Boolean(sim.ctrl),0);tipospila.insertElementAt(new Integer(0),0);}
                  else {pila.insertElementAt(new Boolean(sim.mayus),0);tipospila.insertElementAt(new Integer(0),0);}
      }
      else
      {if (co<12)
       {if (co==8) {pila.insertElementAt(new Boolean(sim.alt),0);tipospila.insertElementAt(new Integer(0),0);}
        else if (co==9) {pila.insertElementAt(new Boolean(sim.altGr),0);tipospila.insertElementAt(new Integer(0),0);}
             else if (co==10) {String letra=((String)datos.elementAt(((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue()
                                     )).toString();
                                     pila.insertElementAt(new Boolean(letra.equals(""+sim.tecla)),0);tipospila.insertElementAt(new Integer(0),0);}
                  else {int codi=((Integer)datos.elementAt(((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue())).intValue();
                        pila.insertElementAt(new Boolean(codi==sim.codigoTecla),0);tipospila.insertElementAt(new Integer(0),0);}
       }
       else
       {if (co==12) {pila.insertElementAt(new String(""+sim.tecla),0);tipospila.insertElementAt(new Integer(3),0);}
        else if (co==13) {pila.insertElementAt(new Integer(sim.codigoTecla),0);tipospila.insertElementAt(new Integer(1),0);}
             else {pila.insertElementAt(new Boolean(true),0);tipospila.insertElementAt(new Integer(0),0);} // Apilar verdadero
       }
      }
     }
     else
     {if (co<24)
      {if (co<19)
       {if (co==15) {pila.insertElementAt(new Boolean(false),0);tipospila.insertElementAt(new Integer(0),0);}
        else ponPila(((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue());
       }
       else
       {if (co==19) {byte[] codigo;
                           // The operand is four bytes when its second byte is 0, and two bytes
                           // otherwise.
                           if (cod[ind+1]==0) codigo=new byte[] {cod[ind++],cod[ind++],cod[ind++],cod[ind++]};
                           else codigo=new byte[] {cod[ind++],cod[ind++]};                                   
                           Comunicacion.salida(codigo,comp,tipos);tipospila.insertElementAt(new Integer(Comunicacion.tipoSalida),0);
                           if (Comunicacion.tipoSalida==0) pila.insertElementAt(new Boolean(Comunicacion.booleanS),0);
                           else if (Comunicacion.tipoSalida==1) pila.insertElementAt(new Integer(Comunicacion.enteroS),0);
                                else if (Comunicacion.tipoSalida==2) pila.insertElementAt(new Double(Comunicacion.doubleS),0);
                                     else if (Comunicacion.tipoSalida==3) pila.insertElementAt(new String(Comunicacion.cadenaS),0);
                                          else if (Comunicacion.tipoSalida==4) pila.insertElementAt(new float[]{Comunicacion.floatS,Comunicacion.floatS2},0);
                                          else pila.insertElementAt(new Float(Comunicacion.floatS),0);
                          }
        else {ind+=2; // Saltar dos bytes
              int dat=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
              pila.insertElementAt(datos.elementAt(dat),0);tipospila.insertElementAt(tipodatos.elementAt(dat),0);}
       }
      }
      else
      if (co<27) // Entrada del componente actual
      {int nEntrada=((Byte)cod[ind++]).byteValue();
       // In the main application the input reads as false, 0 or "" depending on the opcode, and
       // nEntrada is ignored.
       if (pagina==null) {if (co==24) {tipospila.insertElementAt(new Integer(0),0);pila.insertElementAt(new Boolean(false),0);}
       else if (co==25) {tipospila.insertElementAt(new Integer(1),0);pila.insertElementAt(new Integer(0),0);}
       else {tipospila.insertElementAt(new Integer(3),0);pila.insertElementAt(new String(""),0);}
       }
       else {tipospila.insertElementAt(pagina.tiposEnt.elementAt(nEntrada),0);pila.insertElementAt(pagina.entradas.elementAt(nEntrada),0);}
      }
      else 
      if (co==27) {int nCom=((Byte)cod[ind++]).byteValue();
                         int nSal=((Byte)cod[ind++]).byteValue(); // Leer el número de componente y el de salida
                         Pagina pag=(Pagina)comp.elementAt(nCom);
                         tipospila.insertElementAt(pag.tiposSal.elementAt(nSal),0);
                         pila.insertElementAt(pag.salidas.elementAt(nSal),0);
                        }
      else
      if (co==28) {tipospila.insertElementAt(new Integer(1),0);pila.insertElementAt(new Integer(nSec),0);} // Empuja número de la secuencia actual.
      else
      if (co==29) {tipospila.insertElementAt(new Integer(1),0);pila.insertElementAt(new Integer(nEtapa),0);} // Empuja número de la Etapa actual.
      else
      if (co==30) // Apila si la secuencia tiene activada una etapa 
      {if (nSec>-1 && nSec<secuencias.size())
       {Secuencia sec=(Secuencia)secuencias.elementAt(nSec);
        pila.insertElementAt(new Boolean(sec.etapasActivas.contains(new Integer(nEtapa))),0);
       }
       else {pila.insertElementAt(new Boolean(false),0);}
       tipospila.insertElementAt(new Integer(0),0);
      }
      else
      {if (secu.flancos[nS]) {tipospila.insertElementAt(new Integer(1),0); // Tiempo desde la activación de la etapa, en centésimas
                              pila.insertElementAt(new Integer((int)((System.currentTimeMillis()-secu.tiempos[nS])/10)),0);
                             }
       else {secu.flancos[nS]=true;
             secu.tiempos[nS]=System.currentTimeMillis();
             pila.insertElementAt(new Integer(0),0);tipospila.insertElementAt(new Integer(1),0); // Primera ejecución de la etapa: tiempo 0
            }
      }
     }
    }
    else
    if (co<86) // Operaciones con los valores de la pila
    {byte tipo=((Byte)cod[ind++]).byteValue();
     if (co==83) // Funciones de un valor de la pila
     {if (tipo<42)
      {if (tipo<38)
       {if (tipo==4) {boolean pil=dameBool();pila.insertElementAt(new Boolean(!pil),0);tipospila.insertElementAt(new Integer(0),0);} // NOT
        else
        if (tipo==5) {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Cambiar de estado en cada flanco positivo
                            boolean flan=flanco(true,in);in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
                            if (flan) {boolean sal=((Boolean)datos.elementAt(in)).booleanValue();datos.setElementAt(new Boolean(!sal),in);
                                       pila.insertElementAt(new Boolean(!sal),0);}
                            else pila.insertElementAt(datos.elementAt(in),0);
                            tipospila.insertElementAt(new Integer(0),0);
                           }
        else
        if (tipo==6) {boolean flan=flanco(true,((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue()); // Flanco positivo
                            if (flan) pila.insertElementAt(new Boolean(true),0);
                            else pila.insertElementAt(new Boolean(false),0);
                            tipospila.insertElementAt(new Integer(0),0);
                           }
        else
        if (tipo==7) {boolean flan=flanco(false,((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue()); // Flanco negativo
                            if (flan) pila.insertElementAt(new Boolean(true),0);
                            else pila.insertElementAt(new Boolean(false),0);
                            tipospila.insertElementAt(new Integer(0),0);
                           }
        else
        {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Centésimas desde el flanco positivo mientras siga activa
         boolean flan=flanco(true,in);in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
         // The start time is stored as a Long in the second datum, and tipodatos is left as it
         // was.
         if (flan) {datos.setElementAt(new Long(System.currentTimeMillis()),in);pila.insertElementAt(new Integer(0),0);}
         else
         if (dePila) {long millis=System.currentTimeMillis()-((Long)datos.elementAt(in)).longValue();
                      pila.insertElementAt(new Integer((int)(millis/10)),0);
                     }
         else pila.insertElementAt(new Integer(0),0);
         tipospila.insertElementAt(new Integer(1),0);
        }
       }
       else
       if (tipo==38) {int ent=dameEntero();pila.insertElementAt(new Integer(ent),0);tipospila.insertElementAt(new Integer(1),0);} // INT
       else
       if (tipo==39) {double dou=Math.sqrt(Math.abs(dameDouble()));pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);} // SQR
       else 
       if (tipo==40) {double dou=Math.log(Math.abs(dameDouble()));pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);} // LOG
       else // ABS según el tipo del valor
       {int tip=((Integer)tipospila.elementAt(0)).intValue();
        if (tip<2) {tip=dameEntero();pila.insertElementAt(new Integer(Math.abs(tip)),0);tip=1;}
        else if (tip==2) {double dou=dameDouble();pila.insertElementAt(new Double(Math.abs(dou)),0);}
             else if (tip==5) {float flo=dameFloat();pila.insertElementAt(new Float(Math.abs(flo)),0);}
                  else {pila.setElementAt(new Integer(0),0);tip=1;tipospila.removeElementAt(0);} // Otro tipo: 0
        tipospila.insertElementAt(new Integer(tip),0);
       }
      }
      else
      if (tipo<47) 
      {if (tipo==42) // SIN, introduce seno de un ángulo en grados
       {double dou=Math.sin(Math.toRadians(dameDouble()));pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);}
       else if (tipo==43) // COS
            {double dou=Math.cos(Math.toRadians(dameDouble()));pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);}
       else if (tipo==44) // TAN
            {double dou=Math.tan(Math.toRadians(dameDouble()));pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);}
       else if (tipo==45) // ASIN
            {double dou=dameDouble();if (Math.abs(dou)>1) dou=0;dou=Math.asin(dou)*180/Math.PI;pila.insertElementAt(new Double(dou),0);
             tipospila.insertElementAt(new Integer(2),0);
            }
            else // ACOS
            {double dou=dameDouble();if (Math.abs(dou)>1) dou=0;dou=Math.acos(dou)*180/Math.PI;pila.insertElementAt(new Double(dou),0);
             tipospila.insertElementAt(new Integer(2),0);
            }
      }        
      else
      if (tipo==47) // ATAN
      {double dou=dameDouble();dou=Math.atan(dou)*180/Math.PI;pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);}
      else
      if (tipo==51) {String tex=dameCadena();pila.insertElementAt(new Integer(tex.length()),0);tipospila.insertElementAt(new Integer(1),0);} // LEN
      else
      if (tipo==52) {float[] pto=damePunto();pila.insertElementAt(new Float(pto[0]),0);tipospila.insertElementAt(new Integer(5),0);} // Lee el valor x
      else
      {float[] pto=damePunto();pila.insertElementAt(new Float(pto[1]),0);tipospila.insertElementAt(new Integer(5),0);} // Leer el valor y del punto
     }
     else 
     if (co==84) // Operaciones con varios valores de la pila
     {if (tipo<28) 
      {if (tipo<13)
       {if (tipo<9)
        {if (tipo==0) {boolean bo1=dameBool(),bo2=dameBool();pila.insertElementAt(new Boolean(bo1 && bo2),0); // AND
                             tipospila.insertElementAt(new Integer(0),0);
                            }
         else if (tipo==1) {boolean bo1=dameBool(),bo2=dameBool();pila.insertElementAt(new Boolean(bo1||bo2),0); // OR
                                  tipospila.insertElementAt(new Integer(0),0);
                                 }
         else if (tipo==2) {boolean bo1=dameBool(),bo2=dameBool(); // XOR
                                  pila.insertElementAt(new Boolean((bo1 && !bo2) || (bo2 && !bo1)),0);tipospila.insertElementAt(new Integer(0),0);
                                 }
         else if (tipo==3) // Biestable RS
              {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Entrada
               boolean estado=((Boolean)datos.elementAt(in)).booleanValue();
               // The top is reset and has priority. The set input below it is read only while the
               // state is false. The state is then pushed from datos.
               if (dameBool()) {pila.removeElementAt(0);tipospila.removeElementAt(0);if (estado) datos.setElementAt(new Boolean(false),in);}
               else if (!estado) {if (dameBool()) datos.setElementAt(new Boolean(true),in);}
                    else {pila.removeElementAt(0);tipospila.removeElementAt(0);}
               ponPila(in);
              }
              else // Temporizador a la conexión
              {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Entrada
               // The preset in hundredths is the top, with the input below it. Example: 150 turns
               // the output true once the input has been true for 1500 ms.
               int cent=dameEntero(); // Valor en centésimas de segundo
               boolean flan=flanco(true,in);in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
               if (flan) {datos.setElementAt(new Long(System.currentTimeMillis()),in);pila.insertElementAt(new Boolean(false),0);}
               else // Si dePila comprobar si es mayor que lo guardado
               if (dePila) {if (System.currentTimeMillis()-((Long)datos.elementAt(in)).longValue()>=(long)cent*10)
                            pila.insertElementAt(new Boolean(true),0);
                            else pila.insertElementAt(new Boolean(false),0); // Aún no ha expirado el temporizador
                           }
                    else // Si !dePila insertar falso
                    pila.insertElementAt(new Boolean(false),0);
               tipospila.insertElementAt(new Integer(0),0);
              }
        }
        else
        if (tipo==9) {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Temporizador a la desconexión
                            int cent=dameEntero(); // Valor en centésimas
                            boolean flan=flanco(false,in);
                            in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
                            if (flan) {datos.setElementAt(new Long(System.currentTimeMillis()),in);pila.insertElementAt(new Boolean(true),0);}
                            else
                            if (!dePila) {if (System.currentTimeMillis()-((Long)datos.elementAt(in)).longValue()>=(long)cent*10)
                                          pila.insertElementAt(new Boolean(false),0);
                                          else pila.insertElementAt(new Boolean(true),0); // Aún no ha expirado el temporizador
                                         }
                                  else // Si dePila insertar verdadero
                                  pila.insertElementAt(new Boolean(true),0);
                            tipospila.insertElementAt(new Integer(0),0);
                           }
        else
        if (tipo==10) {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();int cent=dameEntero(); // Pulsos periódicos, en centésimas
                             boolean flan=flanco(true,in);
                             in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
                             if (dePila) {if (!flan && (int)((System.currentTimeMillis()-((Long)datos.elementAt(in)).longValue())/10)<cent)
                                          pila.insertElementAt(new Boolean(false),0);
                                          else {datos.setElementAt(new Long(System.currentTimeMillis()),in);
                                                if (flan) pila.insertElementAt(new Boolean(false),0); 
                                                else pila.insertElementAt(new Boolean(true),0);
                                               }
                                         }
                             else // Si !dePila insertar falso
                             pila.insertElementAt(new Boolean(false),0);
                             tipospila.insertElementAt(new Integer(0),0);
                            }
                            else
                            if (tipo==11) {if (dameDouble()>dameDouble()) pila.insertElementAt(new Boolean(true),0);
                                                             else pila.insertElementAt(new Boolean(false),0);
                                                 tipospila.insertElementAt(new Integer(0),0);
                                                }
                            else {if (dameDouble()>=dameDouble()) pila.insertElementAt(new Boolean(true),0);
                                  else pila.insertElementAt(new Boolean(false),0);
                                  tipospila.insertElementAt(new Integer(0),0);
                                 }
       }
       else
       {if (tipo<18)
        {if (tipo==13) {if (dameDouble()==dameDouble()) pila.insertElementAt(new Boolean(true),0); // EQ
                                           else pila.insertElementAt(new Boolean(false),0);
                              tipospila.insertElementAt(new Integer(0),0);
                              }
                              else
                              if (tipo==14) {if (dameDouble()!=dameDouble()) pila.insertElementAt(new Boolean(true),0); // NE
                                                             else pila.insertElementAt(new Boolean(false),0);
                                                   tipospila.insertElementAt(new Integer(0),0);
                                                  }
                                  else if (tipo==15) {if (dameDouble()<=dameDouble()) pila.insertElementAt(new Boolean(true),0);
                                                                     else pila.insertElementAt(new Boolean(false),0);
                                                           tipospila.insertElementAt(new Integer(0),0);
                                                          }
                                           else if (tipo==16) {if (dameDouble()<dameDouble()) pila.insertElementAt(new Boolean(true),0);
                                                                              else pila.insertElementAt(new Boolean(false),0);
                                                                    tipospila.insertElementAt(new Integer(0),0);
                                                                   }
                                                else // Comprobar un bit de un entero
                                                {int e2=dameEntero(),e1=dameEntero();
                                                 if (e1<0) e1=0;else if (e1>31) e1=31;
                                                 // (int)Math.pow(2,31) saturates to
                                                 // Integer.MAX_VALUE, hence the literal mask for bit
                                                 // 31.
                                                 if (e1<31) pila.insertElementAt(new Boolean((e2 & (int)(Math.pow(2,e1)))!=0),0);
                                                 else pila.insertElementAt(new Boolean((e2 & 0x80000000)!=0),0);
                                                 tipospila.insertElementAt(new Integer(0),0);
                                                }
        }
        else
        if (tipo==18) {boolean bol=dameCadena().equals(dameCadena()); // Igualdad de cadenas
                             pila.insertElementAt(new Boolean(bol),0);tipospila.insertElementAt(new Integer(0),0);
                            }
        else
        if (tipo==20) {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Contador
                             if (dameBool()) {pila.setElementAt(new Integer(0),0);tipospila.setElementAt(new Integer(1),0);datos.setElementAt(new Integer(0),in);}
                                      else
                                      {int dat=((Integer)datos.elementAt(in)).intValue();
                                       if (dameBool()) {dat++;datos.setElementAt(new Integer(dat),in);}
                                       pila.insertElementAt(new Integer(dat),0);tipospila.insertElementAt(new Integer(1),0);
                                      }
                            } // Si se pulsa rearme borrar dato.
             else if (tipo==21) // Memoria: guardar el valor cuando llega un pulso
                  {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Entrada
                   // The pulse was pushed first and the value to store last. After the swap the
                   // pulse is on top and is popped, and the value left becomes the output.
                   pila.insertElementAt(pila.remove(1),0);tipospila.insertElementAt(tipospila.remove(1),0); // Permutar dato con entrada
                   if (!dameBool()) // Si no hay pulso mandar valor de memoria a la pila
                   {pila.setElementAt(datos.elementAt(in),0);tipospila.setElementAt(tipodatos.elementAt(in),0);}
                   else {datos.setElementAt(pila.elementAt(0),in);tipodatos.setElementAt(tipospila.elementAt(0),in);}
                  }
                  else {int dat=dameEntero()&dameEntero(); // AND de bits
                        pila.insertElementAt(new Integer(dat),0);tipospila.insertElementAt(new Integer(1),0);
                       }
       }
      }
      else
      if (tipo<38) 
      {if (tipo<34) 
       {if (tipo==28) {int dat=dameEntero()|dameEntero(); // OR de bits
                                     pila.insertElementAt(new Integer(dat),0);tipospila.insertElementAt(new Integer(1),0);
                             }
        else if (tipo==29) {int dat=dameEntero()^dameEntero(); // XOR de bits
                                  pila.insertElementAt(new Integer(dat),0);tipospila.insertElementAt(new Integer(1),0);
                                 }
             else // Sumar, restar, multiplicar, dividir
             {int t2=((Integer)tipospila.elementAt(0)).intValue(),t1=((Integer)tipospila.elementAt(1)).intValue();
              if (t1==1 && t2==1)
              {if (tipo==30) t2=dameEntero()+dameEntero(); // Sumar
               else
               if (tipo==31) t2=-dameEntero()+dameEntero(); // Restar
               else
               if (tipo==32) t2=dameEntero()*dameEntero(); // Mult
               else
               {t2=dameEntero(); // División; por cero da el máximo con el signo del dividendo (0 si éste es 0)
                if (t2!=0) t2=dameEntero()/t2;
                else {t1=dameEntero();
                      if (t1!=0) {t2=Integer.MAX_VALUE;if (t1<0) t2=-t2;}
                     }
               }
               pila.insertElementAt(new Integer(t2),0);tipospila.insertElementAt(new Integer(1),0);
              }
              else
              {double dou=dameDouble();
               if (tipo==30) dou=dameDouble()+dou; // Sumar
               else
               if (tipo==31) dou=dameDouble()-dou; // Restar
               else
               if (tipo==32) dou=dameDouble()*dou; // Mult
               else {if (dou!=0) dou=dameDouble()/dou;
                     else {double dividendo=dameDouble(); // División por cero: máximo con el signo del dividendo (0 si éste es 0)
                           if (dividendo!=0) {dou=Double.MAX_VALUE;if (dividendo<0) dou=-dou;}
                          }
                    }
               pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);
              }
             }
       }
       else
       if (tipo==34) {int dat=dameEntero();dat=dat!=0?dameEntero()%dat:dameEntero();pila.insertElementAt(new Integer(dat),0);tipospila.insertElementAt(new Integer(1),0);} // MOD, %; por cero da el dividendo
       else
       if (tipo==35) {double dou=Math.pow(dameDouble(),dameDouble()); // Potencia
                            pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);
                           }
       else // MAX, MIN
       {int t2=((Integer)tipospila.elementAt(0)).intValue();
        int t1=((Integer)tipospila.elementAt(1)).intValue();
        double d2=dameDouble(),d1=dameDouble();
        if (tipo==36) {if (d1>d2) {d2=d1;t2=t1;}} // Calcular máximo
        else {if (d1<d2) {d2=d1;t2=t1;}} // Calcular el mínimo
        if (t2==1) {pila.insertElementAt(new Integer((int)d2),0);tipospila.insertElementAt(new Integer(1),0);}
        else {pila.insertElementAt(new Double(d2),0);tipospila.insertElementAt(new Integer(2),0);}
       }
      }
      else
      if (tipo<57) 
      {if (tipo==48) // Letra que se encuentra a cierta distancia del comienzo
       {String cad=dameCadena();int in=dameEntero();
        if (cad.length()>0) 
        {if (in<0) in=0;else if (in>=cad.length()) in=cad.length()-1;
         pila.insertElementAt(new Integer((int)cad.charAt(in)),0);
        }
        else pila.insertElementAt(new Integer(0),0);
        tipospila.insertElementAt(new Integer(1),0);
       } // Apila el código del carácter
       else
       if (tipo==54) // Distancia entre 2 puntos
       {float[] dos=damePunto(),uno=damePunto();double dou=Math.sqrt(Math.pow(dos[0]-uno[0],2)+Math.pow(dos[1]-uno[1],2));
        pila.insertElementAt(new Double(dou),0);tipospila.insertElementAt(new Integer(2),0);
       }
       else
       if (tipo==55) // Diferencia x
       {float[] dos=damePunto(),uno=damePunto();pila.insertElementAt(new Float(dos[0]-uno[0]),0);tipospila.insertElementAt(new Integer(5),0);
       }
       else // Diferencia y
       {float[] dos=damePunto(),uno=damePunto();pila.insertElementAt(new Float(dos[1]-uno[1]),0);tipospila.insertElementAt(new Integer(5),0);
       }
      }
      else 
      {if (tipo==57) // Pendiente de la recta entre dos puntos
       {float[] dos=damePunto(),uno=damePunto(); // Valores muy grandes o muy pequeños si la recta es vertical
        // The slope is (top.y - below.y)/(top.x - below.x).
        if (dos[0]!=uno[0]) pila.insertElementAt(new Double((double)(dos[1]-uno[1])/(dos[0]-uno[0])),0);
        else {if (dos[1]!=uno[1]) {if (dos[1]>uno[1]) pila.insertElementAt(new Double(Double.MAX_VALUE),0);
                                   else pila.insertElementAt(new Double(-Double.MAX_VALUE),0);
                                  }
              else pila.insertElementAt(new Double(0),0);
             }
        tipospila.insertElementAt(new Integer(2),0);
       }
       else // Ángulo en grados de la recta de un punto a otro
       if (tipo==58)
       {float[] dos=damePunto(),uno=damePunto();double inx=dos[0]-uno[0],iny=dos[1]-uno[1];double ang=0;
        if (inx!=0) ang=Math.atan(iny/inx)*180/Math.PI;
        else if (iny!=0) ang=90; // inx=0
        if (ang<0) ang+=180;else if (inx<0 && iny==0) ang=180;
        if (iny<0) ang+=180; // y<0
        pila.insertElementAt(new Double(ang),0);tipospila.insertElementAt(new Integer(2),0);
       }
       else
       if (tipo==59) {String tex=dameCadena();tex=dameCadena()+tex;pila.insertElementAt(new String(tex),0);tipospila.insertElementAt(new Integer(3),0);} // Concatena las cadenas
       else
       {float ypun=dameFloat();float[] pun={dameFloat(),ypun}; // x,y
        pila.insertElementAt(pun,0);tipospila.insertElementAt(new Integer(4),0);
       }
      }
     }
     else // Operaciones habilitadas por un dato del programa
     {int in=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue(); // Número del dato
      ind+=2; // Saltar dos bytes
      if (tipo<49) 
      {boolean hab=false; // Valor que habilita la operación
       // The enabling datum becomes a Boolean: nonzero numbers are true, and strings, points and
       // other types are false.
       int tip=((Integer)tipodatos.elementAt(in)).intValue(); // Convertir a booleano el dato leído.
       if (tip==0) hab=((Boolean)datos.elementAt(in)).booleanValue();
       else if (tip==1) hab=((Integer)datos.elementAt(in)).intValue()!=0;
            else if (tip==5) hab=((Float)datos.elementAt(in)).floatValue()!=0;
                 else if (tip==2) hab=((Double)datos.elementAt(in)).doubleValue()!=0; // Otros tipos: falso
       if (tipo==22) // Contador arriba/abajo entre 0 y el máximo
       {int in1=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
        if (hab)
        {int sal=(Integer)datos.elementAt(in1);int fin=dameEntero();
         if (dameBool()) {if (sal<fin) {sal++;datos.setElementAt(new Integer(sal),in1);}}
         else if (sal>0) {sal--;datos.setElementAt(new Integer(sal),in1);}
         pila.insertElementAt(new Integer(sal),0);tipospila.insertElementAt(new Integer(1),0);
        }
        else {pila.removeElementAt(0);tipospila.removeElementAt(0);pila.removeElementAt(0);tipospila.removeElementAt(0);ponPila(in1);}
       }
       else
       if (tipo==23) // Contador cíclico arriba/abajo
       {int in1=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
        if (hab) // Entrada habilitadora
        {int sal=(Integer)datos.elementAt(in1);int fin=dameEntero();
         // Example with fin 3: counting up from 3 goes to 0, and counting down from 0 goes to 3.
         if (dameBool()) {if (sal<fin) {sal++;} else {sal=0;}} // Si se incrementa y está al máximo pasar a 0
         else if (sal>0) {sal--;} else {sal=fin;} // Si decrementa y está a 0, pasar al máximo
         datos.setElementAt(new Integer(sal),in1);
         pila.insertElementAt(new Integer(sal),0);tipospila.insertElementAt(new Integer(1),0);
        }
        else {pila.removeElementAt(0);tipospila.removeElementAt(0);pila.removeElementAt(0);tipospila.removeElementAt(0);ponPila(in1);}
       }    
       else
       if (tipo==24) {if (hab) {pila.removeElementAt(0);tipospila.removeElementAt(0);} // Elegir uno de los dos valores
                            else {pila.removeElementAt(1);tipospila.removeElementAt(1);}
                           }
       else
       if (tipo==25) // Número aleatorio entre dos extremos
       {int in1=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();
        if (hab)
        {double dou2=dameDouble(),dou1=dameDouble();
         dou2=Math.random()*(dou2-dou1)+dou1;datos.setElementAt(new Double(dou2),in1);
         pila.insertElementAt(new Double(dou2),0);tipospila.insertElementAt(new Integer(2),0);
        }
        else {pila.removeElementAt(0);tipospila.removeElementAt(0);pila.removeElementAt(0);tipospila.removeElementAt(0);ponPila(in1);}
       }
       else // Forzar un bit, cambiarlo si es preciso
       {int valor=dameEntero(),nbit=dameEntero();
        if (nbit<0) nbit=0;else if (nbit>31) nbit=31;
        // Bit 31 needs the literal mask because (int)Math.pow(2,31) saturates to
        // Integer.MAX_VALUE.
        int filtro=(int)Math.pow(2,nbit);if (nbit==31) filtro=0x80000000;
        boolean bit=(filtro & valor)!=0;if (hab!=bit) valor^=filtro;
        pila.insertElementAt(new Integer(valor),0);tipospila.insertElementAt(new Integer(1),0);
       }
      }
      else
      {int num=((Integer)tipodatos.elementAt(in)).intValue();  
       if (num==1) num=(((Integer)datos.elementAt(in)).intValue());
       else if (num==5) num=(int)((Float)datos.elementAt(in)).floatValue();
            else if (num==2) num=(int)((Double)datos.elementAt(in)).doubleValue();
       if (tipo==49) // Buscar una subcadena desde la posición
       {String tex=dameCadena(),busca=dameCadena();
        // Empty text, a start outside 0..length, or a miss all give -1.
        if (tex.length()==0) in=-1;
        else if (num>=0 && num<=tex.length()) in=tex.indexOf(busca,num);
             else in=-1;
        pila.insertElementAt(new Integer(in),0);tipospila.insertElementAt(new Integer(1),0);
       }
       else
       if (tipo==50) // Buscar hacia atrás desde la posición
       {String tex=dameCadena(),busca=dameCadena();
        if (tex.length()==0) in=-1;
        else if (num>=0 && num<=tex.length()) in=tex.lastIndexOf(busca,num);
             else in=-1;
        pila.insertElementAt(new Integer(in),0);tipospila.insertElementAt(new Integer(1),0);
       }
       else 
       if (tipo==60) // Insertar una subcadena
       {String tex=dameCadena(),ins=dameCadena();
        if (num<=0) tex=ins+tex;else if (num>=tex.length()) tex=tex+ins;
        else tex=tex.substring(0,num)+ins+tex.substring(num,tex.length());
        pila.insertElementAt(new String(tex),0);tipospila.insertElementAt(new Integer(3),0);
       }
       else // Borrar caracteres desde una posición
       {String tex=dameCadena();int borrar=dameEntero();
        if (borrar>0 && num>-1) 
        {if (num+borrar>=tex.length()) {if (num<tex.length()) tex=tex.substring(0,num);}
         else tex=tex.substring(0,num)+tex.substring(num+borrar,tex.length());
        }
        pila.insertElementAt(new String(tex),0);tipospila.insertElementAt(new Integer(3),0);
       }
      }
     }
    }
    else 
    if (co==86) 
    {co=((Byte)cod[ind++]).byteValue(); // Leer el código de la operación.
     if (co!=33) // Operaciones de salida
     {if (co<17) 
      {if (co<8) 
       {if (co<4) {ind+=2; // Saltar dos bytes
                   // The value is popped together with its type, so a datum can change type.
                   int pos=((Byte)cod[ind++]).byteValue()*80+((Byte)cod[ind++]).byteValue();tipodatos.setElementAt(tipospila.remove(0),pos);
                   datos.setElementAt(pila.remove(0),pos);
                  } // Guardar el valor de la pila en el dato indicado, con su tipo
        else if (co==4) // Dar un valor a una entrada de comunicación
             {int tCorrecto=0;
              byte[] codigo;
              // Same operand length rule as opcode 19. tCorrecto decides how the top value is
              // converted before Comunicacion.entrada.
              if (cod[ind+1]==0) 
              {codigo=new byte[] {cod[ind++],cod[ind++],cod[ind++],cod[ind++]};tCorrecto=Comunicacion.tiposE[codigo[3]];}
              else
              {codigo=new byte[] {cod[ind++],cod[ind++]};
               if (codigo[1]==1) tCorrecto=1;
               else if (codigo[1]==5 || codigo[1]==6) tCorrecto=2;
                    else if (codigo[1]!=2 && codigo[1]!=10) tCorrecto=5;
              }
              if (tCorrecto==0) Comunicacion.booleanE=dameBool();
              else if (tCorrecto==1) Comunicacion.enteroE=dameEntero();
                   else if (tCorrecto==2) Comunicacion.doubleE=dameDouble();
                        else if (tCorrecto==3) {Comunicacion.booleanE=false;Comunicacion.cadenaE=dameCadena();}
                             else if (tCorrecto==5) {Comunicacion.floatE=dameFloat();}
                                  else if (tCorrecto==4) {float[] pun=damePunto();Comunicacion.floatE=pun[0];Comunicacion.floatE2=pun[1];}
                                       else {pila.removeElementAt(0);tipospila.removeElementAt(0);}
              Comunicacion.entrada(codigo,comp,tipos);
             }
             else if (co==5) // Ciclos por segundo (máximo 50; 0 detiene el temporizador)
                  {int ciclos=dameEntero();
                   // Only the main application without area changes the rate. Values above 50 are
                   // capped and negatives are ignored. millisCiclo is 1000/ciclos, so 20 gives 50
                   // ms and 3 gives 333.
                   if (pagina==null && sim.panelsim.area==null)
                   {if (ciclos>50) ciclos=50;if (ciclos!=sim.ciclosSeg && ciclos>-1) 
                    {sim.ciclosSeg=ciclos;
                     if (ciclos==0) sim.timer=null;
                     else {sim.millisCiclo=1000/ciclos;sim.timer=new Thread(sim);sim.timer.start();sim.panelsim.flancoTimer=true;}
                    }
                   }
                  }
                  else if (co==6) {int anch=dameEntero(); // Modificar anchura de pantalla con el valor introducido
                                         if (pagina==null) 
                                         {if (anch!=sim.panelsim.ancho) 
                                          {sim.panelsim.ancho=anch;sim.panelsim.nuevoTam=true;ancho=anch;}
                                         }
                                         else {if (pagina.conFondo && anch!=pagina.ancho) {pagina.ancho=anch;pagina.nuevoTam=true;}} // Cambiar el tamaño virtual
                                        }
                       else {int alt=dameEntero();
                             if (pagina==null) 
                             {if (alt!=sim.panelsim.alto) 
                              {sim.panelsim.alto=alt;sim.panelsim.nuevoTam=true;alto=alt;}
                             }
                             else {if (pagina.conFondo && alt!=pagina.alto) {pagina.alto=alt;pagina.nuevoTam=true;}} // Ajustar el tamaño virtual
                            }
       }
       else
       {if (co<12)
        {if (co==8) // Cursor del ratón
         {int cursor=dameEntero();
          // An invalid cursor type makes new Cursor throw, and that is ignored.
          if (pagina==null) {if (cursor!=sim.panelsim.getCursor().getType()) sim.panelsim.setCursor(new Cursor(cursor));}
         }
         else
         if (co==9) {int xp=dameEntero(); // Posición x para pintar
                           if (pagina==null) {xPinta=xp;if (xPinta<-3000) xPinta=-3000;else if (xPinta>3000) xPinta=3000;} // Limitar a ±3000
                          }
          else
          if (co==10) {int yp=dameEntero(); // Posición y para pintar
                             if (pagina==null) {yPinta=yp;if (yPinta<-3000) yPinta=-3000;else if (yPinta>3000) yPinta=3000;}
                            }
                            else {int anch=dameEntero(); // Anchura a tener en cuenta en pintado para mejorar el rendimiento
                                  // The partial repaint lasts only for the current cycle.
                                  if (pagina==null) {pintaTodo=false;ancho=anch;if (ancho<1) ancho=1;else if (ancho>6000) ancho=6000;} // Repintar solo la zona indicada
                                 }
        }
        else
        {if (co==12) {int alt=dameEntero();
                            if (pagina==null) {alto=alt;pintaTodo=false;if (alto<1) alto=1;else if (alto>6000) alto=6000;}
                           }
         else if (co==13) // Desplazamiento x
              {float dx=dameFloat();if (dx>-3000 && dx<3000)
               if (pagina==null) {if (sim.panelsim.dx!=dx) {sim.panelsim.dx=dx;sim.panelsim.cambiado=true;}} // No modificar si no hay cambios
               else {if (pagina.dx!=dx) {pagina.dx=dx;sim.panelsim.cambiado=true;}}
              }
              else if (co==14) {float dy=dameFloat(); // Desplazamiento y
                                      if (dy>-3000 && dy<3000)
                                      if (pagina==null) {if (sim.panelsim.dy!=dy) {sim.panelsim.dy=dy;sim.panelsim.cambiado=true;}}
                                      else {if (pagina.dy!=dy) {pagina.dy=dy;sim.panelsim.cambiado=true;}}
                                     }
              else if (co==15) {float escala=dameFloat(); // Escala de valores a pintar
                                      // Scales outside 0.01..20 are ignored.
                                      if (escala>=0.01f && escala<=20)
                                      if (pagina==null) {if (sim.panelsim.escala!=escala) {sim.panelsim.escala=escala;sim.panelsim.cambiado=true;}}
                                      else {if (pagina.escala!=escala) {pagina.escala=escala;sim.panelsim.cambiado=true;}}
                                     }
                   else // Imprimir
                   {if (dameBool()) // Verdadero: imprimir.
                    {if (!sim.panelsim.imprimiendo) // Imprimir sólo si no hay otro proceso de impresión
                     {if (pagina==null) {sim.panelsim.impr2D=sim.panelsim.con2D;sim.panelsim.impr[0]=sim.panelsim.dx;
                                         sim.panelsim.impr[1]=sim.panelsim.dy;sim.panelsim.impr[2]=sim.panelsim.escala;} // valores para guardarlos
                      else {sim.panelsim.impr2D=pagina.con2D;sim.panelsim.impr[0]=pagina.dx;
                            sim.panelsim.impr[1]=pagina.dy;sim.panelsim.impr[2]=pagina.escala;} 
                      sim.panelsim.imprimiendo=true;sim.panelsim.imprimir();
                     }
                    }
                    else {sim.panelsim.imprimiendo=false;}
                   }
        }
       }
      }
      else
      if (co<25)
      {if (co<22) 
       {if (co==17) nombreProg=dameCadena(); // Programa a ejecutar
        else if (co==18) // Ejecutar programa
             {if (dameBool()) 
              {if (!ejepro)
               {ejepro=true;
                if (!sim.marco1.programas.contains(new String(nombreProg)))
                {if (nombreProg.length()>0)
                 {if (nombreProg.indexOf('.')==-1)
                  {File f=new File(".");String se=File.separator;
                   // Drops the last two parts of rutaaplicacion, so ".../proy/app/app.apl" becomes
                   // ".../proy". The program is then looked for as ".../proy/nombre/nombre.apl".
                   String ru=sim.marco1.rutaaplicacion;int ba=ru.lastIndexOf(se);
                   ru=ru.substring(0,ba);ba=ru.lastIndexOf(se);ru=ru.substring(0,ba);
                   File programa=new File(ru+se+nombreProg);
                   if (programa.exists())
                   {if (programa.isDirectory())
                    {ru=ru+se+nombreProg+se+nombreProg+".apl";
                     programa=new File(ru); // Fichero con el nombre del programa dentro de ese directorio
                     if (programa.exists())
                     {sim.marco1.programas.addElement(new String(nombreProg)); // Anotado solo si arranca
                      ProgMarco pm=new ProgMarco(ru,sim.marco1.programas,null);
                      pm.setTitle(nombreProg);pm.setLocation(0,0);pm.setVisible(true);pm.ajustaVentana();
                     }
                     else sim.informa("ERROR: Archivo de datos del programa no encontrado.","No se encuentra "+ru);
                    }
                    else sim.informa("ERROR: Especificación de programa incorrecta",
                         "Debe indicarse solamente el nombre del programa a ejecutar, no un archivo");
                   }
                   else sim.informa("ERROR: Aplicación inexistente en proyecto actual","No existe directorio "+nombreProg+" en el proyecto "+ru);
                  }
                  else sim.informa("ERROR: Nombre de programa incorrecto.",
                       "Debe indicarse solamente el nombre del directorio del programa");
                 }
                 else sim.informa("ERROR: Programa no especificado","No se ha definido nombre de programa para ejecutar");
                }
               }
              }
              else {ejepro=false;} // Volver a poder ejecutar el programa
             }
             else if (co==19) rutaWeb=dameCadena();
             else if (co==20)
             {if (dameBool())
              {if (!ejepag)
               {ejepag=true;
                if (rutaWeb.length()>0)
                {File f=new File(".");String se=File.separator;
                 // Only Windows paths are handled; other systems get a message.
                 if (se.equals("\\"))
                 {f=new File(".");
                  try {f=new File("C:\\Archivos de programa\\Internet Explorer\\iexplore.exe");
                       if (f.exists())
                       {String ru=sim.marco1.rutaaplicacion;int ba=ru.lastIndexOf("\\");if (ba>-1) ru=ru.substring(0,ba);
                        while (ru.indexOf('.')==0 || ru.indexOf('\\')==0) ru=ru.substring(1,ru.length());
                        ru=new File(ru).getAbsolutePath();
                        String rutaBase=""+ru;
                        // Separators become '/' for the file: URL.
                        ba=0;while ((ba=ru.indexOf(se,ba))>-1)
                        {String iz=ru.substring(0,ba++);ru=iz+"/"+ru.substring(ba,ru.length());} // Cambiarlos por slashes de html
                        ba=ru.lastIndexOf('/');ru=ru.substring(0,ba+1); // Directorio de la aplicación
                        boolean relativa=false;String mi="";
                        // Paths with or without "./" are resolved against the application
                        // directory, and "file:/" paths are taken as given. mi holds the local file
                        // path and is cleared when the file exists, which lets the browser start.
                        // Paths with "http" are opened directly.
                        if (rutaWeb.indexOf("http")==-1)
                        {if (rutaWeb.indexOf("file:/")!=0) {String rel=rutaWeb.indexOf("./")==0?rutaWeb.substring(2,rutaWeb.length()):rutaWeb;ba=0;
                                                        mi=""+ru+rel;ru="file:/"+ru+rel;relativa=true; // Ruta relativa, con "./" o sin él
                                                       }
                         else {mi=rutaWeb.substring(6,rutaWeb.length());ru=""+rutaWeb;ba=0;}
                         while ((ba=mi.indexOf("/",ba))>-1) // Cambiarlos por backslashes de archivo
                         {String iz=mi.substring(0,ba++);mi=iz+"\\"+mi.substring(ba,mi.length());}
                         f=new File(mi);if (f.exists()) mi=""; // Sólo abrir si existe el fichero
                        }
                        else ru=""+rutaWeb; // Tomar la ruta absoluta si se especifica http
                        if (mi.length()==0) 
                        {try {Runtime.getRuntime().exec("\"C:\\Archivos de programa\\Internet Explorer\\iexplore"+"\" "+ru);}catch(Exception ex) {sim.informa("ERROR: BrateZo no puede ejecutar la página web",se+" "+ru);}
                        }
                        else
                        if (relativa) sim.informa(mi+" no encontrado","Recuerde que la ruta base es "+rutaBase);
                        else sim.informa("ERROR: Ruta no encontrada","No se encuentra "+ru);
                       }
                       else sim.informa("ERROR: No encontrado el explorador de Windows",
                                   "No encontrado C:\\Archivos de programa\\Internet Explorer\\iexplore.exe");
                      }
                      catch(Exception ex){sim.informa("ERROR: No encontrado el explorador de Windows",
                                          "BrateZo no puede encontrar el explorador en su sistema");
                      }
                 }
                 else sim.informa("PROBLEMA al abrir página web","En aplicaciones, BrateZo solo abre páginas con Windows (si crea un applet con la aplicación sí funcionará)");
                }
                else sim.informa("ERROR: Ruta de página web no especificada","No se ha definido ninguna página web para ser abierta");
               }
              }
              else {ejepag=false;} // Volver a poder ejecutar la página
             }
             else // Salir del programa (no en componentes), si Verdadero.
             {if (dameBool()) {if (!salprog) 
                               {salprog=true;if (pagina==null) sim.marco1.programa.jButton2_mouseReleased(null);}
                              }
              else {salprog=false;} // Volver a poder salir cuando la condición vuelva a ser verdadera
             }
       }
       else // Salida del componente actual
       {int nSalida=((Byte)cod[ind++]).byteValue();
        if (pagina==null) {pila.removeElementAt(0);tipospila.removeElementAt(0);} // En aplicaciones sólo retirar el valor de la pila
        else {pagina.tiposSal.setElementAt(tipospila.remove(0),nSalida); // Introducir como salida
              pagina.salidas.setElementAt(pila.remove(0),nSalida);
             }
       }
      }
      else
      if (co<29)
      {if (co==25) // Entradas de un componente
       {int nCom=((Byte)cod[ind++]).byteValue();
        int nEnt=((Byte)cod[ind++]).byteValue();Pagina pag=(Pagina)comp.elementAt(nCom);
        if (nEnt==0) 
        {if (dameBool()) 
         {if (!pag.conVentana) pag.eje.nuevoCiclo(); // Ejecutar un ciclo del componente
          else if (pag.ventana==null) 
               {pag.ventana=new ProgMarco(sim.marco1.rutaaplicacion,null,pag);pag.ventana.setTitle(pag.nombre);pag.ventana.setVisible(true);
                // Key and mouse flags in sim are cleared when the new window opens.
                sim.pulsadaTecla=false;sim.codigoTecla=-1;sim.tecla=' ';sim.ctrl=false;sim.mayus=false;sim.alt=false;sim.altGr=false;
                sim.panelsim.ratonDerPulsado=false;sim.panelsim.ratonIzqPulsado=false;
                pag.ventana.ajustaVentana();
               }
               else if (pag.ventana.timer==null && pag.ventana.progpan.area==null) pag.ventana.eje.nuevoCiclo();
         }
        }
        else 
        if (nEnt<3) // Entradas 1 y 2: desplazamiento del componente
        {float mov=dameFloat();
         if (nEnt==1) {if (pag.movX!=mov) {pag.movX=mov;sim.panelsim.cambiado=true;}}
         else {if (pag.movY!=mov) {pag.movY=mov;sim.panelsim.cambiado=true;}}
        }
        else // Entrada por número constante
        {pag.tiposEnt.setElementAt(tipospila.remove(0),nEnt);pag.entradas.setElementAt(pila.remove(0),nEnt);}
       }
       else
       if (co==26) // Mantener el último dibujo pintado
       {if (pagina==null) sim.panelsim.mantenerFondo=dameBool();
        else pagina.mantenerFondo=dameBool();
       }
       else
       if (co==27) nSub=dameEntero(); // Cambiar número de la subrutina
       else 
       {boolean ejecutar=dameBool(); // Si está a cierto ejecutar la subrutina cuyo número se estableció
        // Subroutines share this stack and data, so they can leave values for the caller.
        if (ejecutar && nSub>-1 && nSub<subrutinas.size()) ejecuta(((Subrutina)subrutinas.elementAt(nSub)).codigos);
       }
      }
      else
      if (co==29) {nSec=dameEntero();} // Número de la secuencia.
      else
      if (co==30) {nEtapa=dameEntero();} // Número de la etapa
      else
      if (co<33) // Activar una etapa o reiniciar la secuencia
      {boolean ejec=dameBool();
       if (ejec && nSec>-1 && nSec<secuencias.size() && secuencias.elementAt(nSec)!=null)
       {Secuencia sec=(Secuencia)secuencias.elementAt(nSec);
        if (co==31) // Activar etapa
        {int in=sec.numEtapas.indexOf(new Integer(nEtapa));
         if (in>-1)
         {if (nEtapa==0) // Volver al estado inicial de la secuencia
          {if (sec==secu) nS=-1;
           sec.etapasActivas.removeAllElements();sec.etapasActivas.addElement(new Integer(0));
           sec.pendientes.removeAllElements();sec.pendientes.addElement(new Integer(0));
           sec.flancos=new boolean[sec.numEtapas.size()];
          }
          else
          if (!sec.etapasActivas.contains(new Integer(nEtapa)))
          {if (sec.etapasActivas.contains(new Integer(0))) // Al activar una etapa eliminar el 0
           {if (sec==secu) nS=-1;
            sec.flancos[((Byte)sec.codig.elementAt(((Integer)sec.pendientes.elementAt(0)).intValue()+1)).intValue()]=false; // Flanco de la etapa 0
            sec.etapasActivas.removeElementAt(0);sec.pendientes.removeElementAt(0);
           }
           // Appended at the end of pendientes, so if this sequence is being scanned the stage
           // still runs in this cycle.
           sec.etapasActivas.addElement(new Integer(nEtapa));int nn=sec.numEtapas.indexOf(new Integer(nEtapa));
           nn=((Integer)sec.indEcodig.elementAt(nn)).intValue();
           sec.pendientes.addElement(new Integer(nn));
          }
         }
        }
        else // Reiniciar la secuencia
        {if (sec==secu) nS=-1;
         sec.etapasActivas.removeAllElements();sec.etapasActivas.addElement(new Integer(0));
         sec.pendientes.removeAllElements();sec.pendientes.addElement(new Integer(0));
         sec.flancos=new boolean[sec.numEtapas.size()];
        }
       }
      }
      else
      if (co==34) {if (dameBool()) {if (!sim.panelsim.configurando) {sim.panelsim.configurando=true;sim.panelsim.configurar();}} // Panel de diálogo de configuración
                         else {if (pagina==null) {sim.panelsim.configurando=false;}}
                        }
      else
      if (co==35) // Simular una secuencia
      {if (dameBool())
       {if (!simulaSec)
        {simulaSec=true;
         if (nSec>-1 && nSec<secuencias.size() && secuencias.elementAt(nSec)!=null)
         {Secuencia sec=(Secuencia)secuencias.elementAt(nSec);
          if (sisec==null)
          {sisec=new SimulaSec(secuencias,nSec,this); // Crear sólo si no existe; si no, cambiar de secuencia.
           sisec.setTitle("Simulación de secuencia "+nSec);sisec.setLocation(0,0);sisec.setSize(500,400);sisec.setVisible(true);
          }
          else sisec.nuevaSecuencia(nSec);
         }
        }
       }
       else
       {simulaSec=false;
       }
      }
      else
      if (co<39)
      {if (co==36) // obs
       {int en=dameEntero();
        // Only the main application or a windowed component changes obs, xhor and yhor.
        boolean enVentana=pagina==null;if (!enVentana) enVentana=pagina.conVentana;
        if (enVentana && en!=sim.panelsim.obs) {sim.panelsim.obs=en;}
       }
       else {if (co==37) {int en=dameEntero(); // xhor
                                boolean enVentana=pagina==null;
                                if (!enVentana) enVentana=pagina.conVentana;
                                if (enVentana && en!=sim.panelsim.xhor) {sim.panelsim.xhor=en;}
                               }
                               else {int en=dameEntero(); // yhor
                                     boolean enVentana=pagina==null;
                                     if (!enVentana) enVentana=pagina.conVentana;
                                     if (enVentana && en!=sim.panelsim.yhor) {sim.panelsim.yhor=en;}
                                    }
            }
      }
     }
     else // Resultado de la transición: sacarlo de la pila y terminar
     {ret=((Boolean)pila.remove(0)).booleanValue();tipospila.removeElementAt(0);break;}
    }
   }
   catch(Exception e){}
  }
  // Stays false when no result opcode runs or the result cannot be read as Boolean.
  return ret; // false si el código no da resultado
 }    

 // Introduce en pila el valor del dato de la posición posDato
 void ponPila(int posDato) 
 {tipospila.insertElementAt(tipodatos.elementAt(posDato),0);pila.insertElementAt(datos.elementAt(posDato),0);
 }

 // Saca un booleano de la pila, convirtiendo el valor si es preciso (igual en los demás).
 // Un tipo desconocido se entiende como falso.
 boolean dameBool()
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  if (tipo==0) return ((Boolean)pila.remove(0)).booleanValue();
  if (tipo==1) return ((Integer)pila.remove(0)).intValue()!=0;
  if (tipo==2) return ((Double)pila.remove(0)).doubleValue()!=0;
  // Strings are true when non-empty, and points are true unless both coordinates are 0.
  if (tipo==3) return ((String)pila.remove(0)).toString().length()>0;
  if (tipo==5) return ((Float)pila.remove(0)).floatValue()!=0;
  if (tipo==4) {float[] pun=(float[])pila.remove(0);return (pun[0]!=0 || pun[1]!=0);}
  pila.removeElementAt(0);return false; // Tipo desconocido, quitarlo de la pila
 }    

 int dameEntero()
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  if (tipo==1) return ((Integer)pila.remove(0)).intValue();
  // Doubles and floats are truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
  if (tipo==2) return (int)((Double)pila.remove(0)).doubleValue();
  if (tipo==5) return (int)((Float)pila.remove(0)).floatValue();
  if (tipo==0) {if (((Boolean)pila.remove(0)).booleanValue()) return 1;return 0;}
  pila.removeElementAt(0);return 0; // Tipo desconocido, quitarlo de la pila
 }    

 double dameDouble()
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  if (tipo==2) return ((Double)pila.remove(0)).doubleValue();
  if (tipo==1) return ((Integer)pila.remove(0)).intValue();
  if (tipo==5) return ((Float)pila.remove(0)).floatValue();
  if (tipo==0) {if (((Boolean)pila.remove(0)).booleanValue()) return 1;return 0;}
  pila.removeElementAt(0);return 0; // Tipo desconocido, quitarlo de la pila
 }    

 float dameFloat() // Al sacar el valor se mira el tipo de su dato:
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  if (tipo==5) return ((Float)pila.remove(0)).floatValue();
  if (tipo==1) return ((Integer)pila.remove(0)).intValue();
  if (tipo==2) return (float)((Double)pila.remove(0)).doubleValue();
  if (tipo==0) {if (((Boolean)pila.remove(0)).booleanValue()) return 1;return 0;}
  pila.removeElementAt(0);return 0; // Tipo desconocido, quitarlo de la pila
 }    

 String dameCadena()
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  if (tipo==3) return ((String)pila.remove(0)).toString();
  // Booleans become "verdadero" or "falso" and points become "x,y", such as "1.5,2.0". Doubles and
  // floats also set Comunicacion.booleanE to true.
  if (tipo==0) {if (((Boolean)pila.remove(0)).booleanValue()) return "verdadero";return "falso";}
  if (tipo==1) return ""+((Integer)pila.remove(0)).intValue();
  if (tipo==2) {Comunicacion.booleanE=true;return ""+((Double)pila.remove(0)).doubleValue();}
  if (tipo==5) {Comunicacion.booleanE=true;return ""+((Float)pila.remove(0)).floatValue();}
  if (tipo==4) {float[] pun=(float[])pila.remove(0);return ""+pun[0]+","+pun[1];}
  pila.removeElementAt(0);return ""; // Tipo desconocido, quitarlo de la pila
 }    

 float[] damePunto()
 {int tipo=((Integer)tipospila.remove(0)).intValue();
  // Returns the stored array itself.
  if (tipo==4) return (float[])pila.remove(0);
  pila.removeElementAt(0);return new float[]{0,0}; // Tipo desconocido, quitarlo de la pila
 }    


 // Devuelve si hay flanco del valor de la pila respecto al guardado en datos en la posición ind, y guarda el nuevo.
 boolean flanco(boolean positivo,int ind)
 {boolean ant=((Boolean)datos.elementAt(ind)).booleanValue();dePila=dameBool();
  if (dePila!=ant) // Comparar con el estado anterior de memoria: positivo si se pide el flanco positivo y a cierto,
      {datos.setElementAt(new Boolean(dePila),ind);            // si se pide el negativo (positivo=false) y a falso.
       if (positivo) {if (dePila) return true;return false;}
       else {if (!dePila) return true;return false;}
      }
  return false; // no ha cambiado nada, por tanto no hay flanco en particular
 }

 // Devuelve una copia de origen sin los códigos vacíos (87) del final
 byte[] borraVacios(byte[] origen)
 {byte[] me;int mo=origen.length-1;
  if (origen.length>0)
  {while (mo>-1 && origen[mo]==87) mo--;
   me=new byte[mo+1];for (int m=0;m<me.length;m++) me[m]=origen[m];
  }
  else me=new byte[0];
  return me;
 }

}
