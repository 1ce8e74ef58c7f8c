/*
 * Base for reports built from a compiled report file whose path is checked to exist when a
 * subclass is constructed. Subclasses implement print, and print_objects turns an array of rows
 * into a data source, fills the report through create with a file virtualizer, and opens the
 * result in a viewer window that reports its closing to the caller's listener.
 */
package com.selmetor.report;

import com.selmetor.util.FileIO;

import java.awt.event.WindowAdapter;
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

public abstract class Jr {
    //constructors  ===========================================================================================================
    protected String repfilename;
    protected Jr(String repfilename) throws ReportException{
	// Construction fails with ReportException when the file is missing, so no instance holds a
	// path that did not exist at that moment.
	if(!FileIO.isExist(repfilename))
	    throw new ReportException(repfilename, "File don't found: " + repfilename);
	this.repfilename = repfilename;
    }
    
    //==========================================================================================================================
    private JasperPrint create(String fileName, JRDataSource dataSource, JRFileVirtualizer virtualizer) 
	    throws JRException{
        Map parameters = new HashMap();
        // Passing the virtualizer as a report parameter lets filled pages be swapped out to files
        // instead of all staying in memory.
        parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
	JasperPrint jasperPrint = JasperFillManager.fillReport(fileName,parameters,dataSource);
        // Marks the pages as final once filling is done, before they are viewed.
        virtualizer.setReadOnly(true);
	return jasperPrint;
    }

    /**Печатает массив объектов JR
     * @param objs массив JR-объектов
     * @param windowadapter для вызова закрытия окна (ответа)
     * @throws Exception при ошибке заполнения или показа отчёта*/
    protected void print_objects(Object[] objs, WindowAdapter windowadapter) throws Exception{
        // One record per array element, each read as a map of field name to value; an empty array
        // yields a report with no records.
        JRDataSource ds = new JRMapArrayDataSource(objs);
        // The argument is the number of pages kept in memory before others go to files.
        JRFileVirtualizer virtualizer = new JRFileVirtualizer(5);
        JasperPrint jasperPrint = create(repfilename, ds, virtualizer);
        // False keeps closing the viewer from exiting the application; the caller learns of the
        // close through windowadapter.
        JasperViewer jasperViewer = new JasperViewer(jasperPrint,false);
        jasperViewer.addWindowListener(windowadapter);
        jasperViewer.setVisible(true);
    }
    
    /**Печатать без определенных объектов
     * @param windowadapter для вызова закрытия окна (ответа)
     * @throws Exception при ошибке заполнения или показа отчёта */
    public abstract void print(WindowAdapter windowadapter) throws Exception;
}
