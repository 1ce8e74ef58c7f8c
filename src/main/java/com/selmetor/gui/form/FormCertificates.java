/*
 * Form that lists, in a sortable table, every certificate the server returns for one user. show_me
 * stores the user, clears the old rows and calls fillTable. fillTable fetches the certificates
 * through Appl.ejbclnt and adds one row per certificate with its dates, issuer, subject and serial
 * number in hex. A failure is reported through Appl.outEx and the form is still shown, with
 * whatever rows were added before the failure.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.User;
import com.selmetor.common.UserCertificate;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class FormCertificates extends Form
  {
  DefaultTableModel tbm = new DefaultTableModel();
  private JTable table = new JTable(tbm);
  private JScrollPane scrollPane = new JScrollPane(table);
  User user;
  private static final long serialVersionUID = 1L;
  public FormCertificates(String titleeng, String titlerus)
    {
    super(titleeng, titlerus);
    designing();
    }
  protected void designing()
    {
    // The null layout means the scroll pane needs an explicit size and location, which drawTable
    // sets.
    setLayout(null);
    setupButtons();
    setupLabels();
    drawTable();
    setSize(800,550);
    add(scrollPane);
    }
  protected void setupButtons()
    {
    
    }
  protected void setupLabels()
    {
    
    }
  protected void drawTable()
    {
    scrollPane.setSize(785,450);
    scrollPane.setLocation(5,5);
    table.setAutoCreateRowSorter(true);
    table.setRowSelectionAllowed(true);
    // This runs once, from the constructor; calling drawTable again would add the six columns a
    // second time.
    tbm.addColumn("№");
    tbm.addColumn("Дата создания");
    tbm.addColumn("Дата отзыва");
    tbm.addColumn("\u0421A");
    tbm.addColumn("DN");
    tbm.addColumn("Serial");
    }
  public void show_me(User user)
    {
    this.user = user;
    // The model is reused between calls, so clearing it first stops rows from an earlier user from
    // piling up.
    tbm.setRowCount(0);
    try
      {
      fillTable();
      }
    catch (Exception e)
      {
      Appl.outEx(e);
      }
    super.show_();
    }
  private void fillTable() throws Exception
    {
    UserCertificate[] certs = Appl.ejbclnt.getAllCertificates(user.getId());
    for(int i = 0; i < certs.length; i++)
      {
      Date d1 = new Date(certs[i].getDate1());
      Date d2 = new Date(certs[i].getDate2());
      DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
      String date1 = dateFormatter.format(d1);
      String date2 = dateFormatter.format(d2);
      // A second date of 0 is shown as the "in use" text instead of a formatted epoch date.
      if(certs[i].getDate2() == 0)
        date2 = "используется";
      if(certs[i].getUserCertificate() != null)
        {
        // Signum 1 reads the bytes as unsigned, so a serial whose single byte is 0x80 prints as 80
        // rather than as a negative number.
        BigInteger bs = new BigInteger(1, certs[i].getUserCertificate().getSerialNumber().toByteArray());
        String signHex1 = bs.toString(16).toUpperCase();
        tbm.addRow(new Object[]{i + 1, date1, date2, certs[i].getUserCertificate().getIssuerDN(), certs[i].getUserCertificate().getSubjectDN(), signHex1});
        }
      else
        tbm.addRow(new Object[]{i + 1, date1, date2, "Неизвестно", "Неизвестно", "Неизвестно"});
      }
    }
  protected void lb_DO_act()
    {
    
    }
  }
