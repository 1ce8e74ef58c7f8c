package com.selmetor.report;

import com.selmetor.util.ArrayHashs;

import java.awt.event.WindowAdapter;

public abstract class Jr_swift extends Jr
{
  //Имена файлов шаблонов отчетов
  public static String NAME_P01 = "JR_p01.gif",
      NAME_F01 = "JR_f01.gif",
      NAME_P14 = "JR_p14.gif";

  protected String swiftfilename;//Имя файла Swift
  //данные для печати
  protected ArrayHashs rdata;

  public Jr_swift(String repfilename)throws ReportException
  {
    super(repfilename);
  }
  
  //Считаем что вызов метода fill уже произошел.
  public void print(WindowAdapter windowadapter) throws Exception
  {
    System.out.println("Trying to print print(WindowAdapter windowadapter)");
    print_objects(rdata.getObjects(), windowadapter);
  }    
  
  
    
  //Подготовка данных для печати
  protected abstract void fill() throws Exception;

}
