/*
 * Fills a JasperReports template, whose file must exist when the object is built, from an array of
 * map records and shows the result in a viewer window. print_objects builds the data source and
 * fills it through create with a file virtualizer. It ties the virtualizer's cleanup to the window
 * closing or to a failure. Subclasses supply print.
 */
package com.selmetor.report;

import com.selmetor.util.FileIO;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapArrayDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.view.JasperViewer;

public abstract class Jr
{
  //Имя файла JR
  protected String repfilename;


  protected Jr(String repfilename) throws ReportException
  {
    if (!FileIO.isExist(repfilename))
    {
      throw new ReportException(repfilename, "File don't found: " + repfilename);
    }
    this.repfilename = repfilename;
  }

  /**
   * Creates JasperPrint object after preparing data (fill method)
   *
   */
  private JasperPrint create(String filName,JRDataSource dataSource,JRFileVirtualizer virtualizer) throws JRException{
    Map<String,JRFileVirtualizer> parameters = new HashMap<String,JRFileVirtualizer>();
    // Given as the fill parameter so pages are swapped to files rather than all held in memory.
    parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);

    JasperPrint jasperPrint=JasperFillManager.fillReport(filName, parameters, dataSource);
    // Set read-only once filling ends, so the viewer only reads the swapped pages.
    virtualizer.setReadOnly(true);

    return jasperPrint;
  }

  //Считаем что вызов метода fill уже произошел.
  protected void print_objects(Object[] objs, WindowAdapter windowadapter) throws Exception
  {
    JRDataSource ds = new JRMapArrayDataSource(objs);
    // Keeps at most five pages in memory and swaps the rest to disk.
    final JRFileVirtualizer virtualizer = new JRFileVirtualizer( 5 );
    try{
      JasperPrint jasperPrint = create(repfilename,ds,virtualizer);
      // false keeps the application running when this window is closed.
      JasperViewer jasperViewer =new JasperViewer(jasperPrint,false);
      jasperViewer.addWindowListener(windowadapter);
      jasperViewer.addWindowListener(new WindowAdapter(){
        @Override
        public void windowClosed(WindowEvent we){virtualizer.cleanup();}
      });
      jasperViewer.setVisible(true);
    }catch(Exception e){e.printStackTrace();virtualizer.cleanup();throw e;}

  }

  //Вывод подготовленных данных в окно просмотра отчета
  public abstract void print(WindowAdapter windowadapter) throws Exception;

}
