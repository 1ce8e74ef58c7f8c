/*
 * Swing form with two tabs that creates a key pair and certificate, either for the logged-in user
 * or, when generateAlien is set, for another user passed to show_me. On the first tab, lb_DO_act
 * checks the iKey password and attaches a mouse listener. panel_mouseMoved then gathers 200 bytes
 * from pointer coordinates and starts doGenerateKeysOld on a new thread. That method builds a
 * distinguished name, gets a certificate from the server, stores the key store on the iKey through
 * createKeysStore and store_keys, and resets the iKey master password. On the second tab,
 * fillUserKisc loads the user's registration data from the server, and doGenerateKeys has the
 * SignHelper and CertificateHelper library make the key pair in an iKey1000 or JavaToken store,
 * fetch a certificate and change the store password. The shared field ikeypwd, filled by the
 * password checks, must be set before store_keys or changePassword run, and show_me must set user
 * before any handler reads it.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.common.EtradeException;
import com.selmetor.common.User;
import com.selmetor.common.UserKISC;
import com.selmetor.crypto.Crypto;
import com.selmetor.crypto.ext.KeyStoreUser;
import com.selmetor.crypto.ext.PrivPKCS10;
import com.selmetor.crypto.ext.X500NameExt;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLTabbedPane;
import com.selmetor.ikey.EIKeyException;
import com.selmetor.ikey.IKeyDLL;
import com.selmetor.util.Log;
import com.selmetor.util.NickPasswd;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import kz.peldarix.crypto.lib.CertificateHelper;
import kz.peldarix.crypto.lib.SignHelper;

import sun.security.x509.X500Name;

/**
 *  Окно генерации ключей. Ключи генерируются либо для самого пользователя,
 *  либо для другого пользователя (generateAlien).
 */  
public class FormGenerateKeys extends Form
{
	private static final long serialVersionUID = 1L;

		/**
		 * The bar runs from 0 to 100 while userrandom holds 200 bytes. Each mouse move stores two
		 * bytes and the bar shows mousemovecount/2, so 100 moves fill the bar exactly at the
		 * array's end.
		 */
		private static final int PROGRESSBAR_MIN = 0;
		private static final int PROGRESSBAR_MAX = 100;

		// поля ввода
		private JTextField tfNickName,
				tfCN,
				tfO,
				tfOU,
				tfL,
				tfC,
				tfEmail,
				tfEmailOld;

		/**
		 * Old-tab password fields. Which of pfOldPassword and pfIKeyPassword is visible depends on
		 * generateAlien and is set again in fillUserKisc for each shown user.
		 */
		private JPasswordField pfOldPassword, pfNewPassword, pfRepNewPassword, pfIKeyPassword;
		private JCheckBox сbDefaultIKeyPwd;
		
		/**
		 * Second-tab counterparts of the fields above. For JavaToken, doGenerateKeys uses the old
		 * or iKey field as the token's temporary password.
		 */
		private JPasswordField pfOldPasswordKISC, pfNewPasswordKISC, pfRepNewPasswordKISC, pfIKeyPasswordKISC;
		private JCheckBox сbDefaultIKeyPwdKISC;

		private XYLTabbedPane tabbedPane;
		// назначение компонентов
		private JLabel 	lStatus = new JLabel("Статус:"),
						lStatusKISC = new JLabel("Статус:");
		/**
		 * Labels paired with the password fields. fillUserKisc toggles their visibility together
		 * with the fields they name.
		 */
		JLabel			jlpOldPassword = new JLabel("Старый пароль:",JLabel.RIGHT),
						jlpIKeyPassword = new JLabel("Пароль IKey:",JLabel.RIGHT),
						lDefaultIKeyPwd = new JLabel("Первоначальный IKey:",JLabel.RIGHT),
						
						jlpOldPasswordKISC = new JLabel("Старый пароль:",JLabel.RIGHT);
		/**
		 * The key store combo box listener rewrites these texts so they name the selected store.
		 */
		final JLabel	jlpIKeyPasswordKISC = new JLabel("Пароль IKey:",JLabel.RIGHT),
						lDefaultIKeyPwdKISC = new JLabel("Первоначальный IKey:",JLabel.RIGHT);

		private JTextField tfNick, tfLastName, tfFirstName, tfMiddleName;
		/**
		 * Masked fields accept one digit per # and read back unfilled positions as spaces, which
		 * is why isCorrectInput trims them before checking lengths.
		 */
		private JFormattedTextField tfINN, tfYearOfBirth, tfIdCard;
		private JTextField tfIdIssuer;
		private JFormattedTextField tfIdIssuerDate;
		private JTextField tfOrganization, tfMemberCode, tfCity, tfCountry, tfState, tfAdress;
		private JFormattedTextField tfPhone, tfMobile;
		private JCheckBox cbResident;
		private JFormattedTextField tfBIK;
		
	    /**
	     * Holds the strings iKey1000 and JavaToken. doGenerateKeys, lb_DO_act, isCorrectInput and
	     * the default-password toggle all branch on equals against these literals, so a renamed
	     * entry must be renamed everywhere.
	     */
	    private JComboBox comboKeyStore;

		// кнопки
		private JButton btnCreatePerson, btnRevokeCert;

		// слушатель передвижения мыши по панели
		private MouseMotionListener mousemotionlistener;

		// байты, генерируемые по событию перемещения мыши
		private byte[] userrandom = new byte [200];
		// счетчик заполненных байтов userrandom
		private int mousemovecount;
		// номер текущей вкладки
		private int myTab;

		JProgressBar progressbar = new JProgressBar(PROGRESSBAR_MIN, PROGRESSBAR_MAX);

		XYLLabelCheckBox lcUseKISC;

		protected User user; // юзер
		protected UserKISC us; // юзер из системы УЦ КЦМР
		protected NickPasswd nickpasswd; // ник + пароль
		/**
		 * Digest computed by isCorrectIKeyPasswordOLD or isCorrectIKeyPassword. store_keys and
		 * changePassword pass it to setnewpwd as the current user password.
		 */
		protected byte[] ikeypwd; // пароль к iKey1000
		protected boolean generateAlien; // признак того, что информация генерируется для постороннего юзера
		/**
		 * Only doGenerateKeysOld sets this, form_BeforeShow_act clears it, and show_me returns it.
		 */
		private byte[] userpasswbytes; // пароль юзера после генерации ключей
		/**
		 * Fallback value for empty fields in registerUserInKISC. doGenerateKeysOld declares its
		 * own local copy.
		 */
		String unknown = "unknown"; // значение по умолчанию
		
		private JPanel panelOld;
		private JPanel panelKisc;
		
		/**
		 * initForm builds both tabs and wires the buttons. The mouse listener is only created here
		 * and is attached later, by lb_DO_act, when random collection starts.
		 */
		public FormGenerateKeys(){
				super("Keys generation","Генерация ключей");
				super.resetHideOnOkClick();
				super.setResizable(true);
				designing();
				initForm();
				
				mousemotionlistener = new MouseMotionAdapter()
				{
					@Override
					public void mouseMoved(MouseEvent e)
					{
						panel_mouseMoved(e);
					}
				};
		}

		/**
		 * Сбор случайных данных по движению мыши. Когда данных набрано достаточно,
		 * запускается генерация ключей.
		 */
		private void panel_mouseMoved(MouseEvent e)
		{
			// Collection ends on the first move after the bar reached its maximum. With 200 bytes
			// stored the value is 200/2 = 100, so the next event starts generation instead of
			// writing another pair.
			if (progressbar.getValue() == progressbar.getMaximum())
			{
				// удалить слушателя
				panelOld.removeMouseMotionListener(mousemotionlistener);

				// начать генерацию ключей
				lStatus.setText("Идет генерация, пожалуйста подождите..");
				// Generation runs off the event thread so the form stays responsive.
				// doGenerateKeysOld hides the form itself when it succeeds.
				Thread t = new Thread(new Runnable()
				{
					public void run()
					{
						doGenerateKeysOld();
					}
				});
				t.start();
				
			}
			else
			{
				// Coordinates are reduced modulo 255 before the byte cast. For example, a move at
				// x=300, y=40 stores 45 and 40, and mousemovecount goes up by two.
				userrandom[mousemovecount++] = (byte)(e.getX()%255);
				userrandom[mousemovecount++] = (byte)(e.getY()%255);
				progressbar.setValue(mousemovecount/2);
			}
		}

		/**
		 * Генерация ключей для режима генерации ключей старого центра регистрации
		 *
		 */
		private void doGenerateKeysOld()
		{
			try
			{
				// The new password becomes part of the key store identity. The nick comes from the
				// locked field that show_me filled from the user.
				NickPasswd userNickPasswd = new NickPasswd(tfNickName.getText(), pfNewPassword.getPassword());
				// остальные данные
				X500NameExt userX500ne = new X500NameExt(userNickPasswd);
				String unknown = "unknown";
				// заполнение отличительного имени
				userX500ne.x500Name_cn = tfNickName.getText() + "_";
				// CN is the nick, an underscore and the surname. For example, nick u1 and surname
				// Doe give u1_Doe, and an empty surname gives u1_unknown; every other empty
				// attribute also becomes unknown.
				userX500ne.x500Name_cn += tfCN.getText().length()!=0?tfCN.getText():unknown;
				userX500ne.x500Name_ou = tfOU .getText().length()!=0?tfOU.getText():unknown;
				userX500ne.x500Name_o  = tfO  .getText().length()!=0?tfO.getText():unknown;
				userX500ne.x500Name_l  = tfL.getText()  .length()!=0?tfL.getText():unknown;
				userX500ne.x500Name_c  = tfC.getText()  .length()!=0?tfC.getText():unknown;
				// The old-tab e-mail field goes into the state attribute, the same attribute
				// createPageOld reads it back from when prefilling.
				userX500ne.x500Name_st = tfEmailOld.getText().length()!=0?tfEmailOld.getText():unknown;
				
				// Needs ikeypwd, which isCorrectIKeyPasswordOLD set in lb_DO_act, because
				// store_keys uses it as the current iKey user password.
				createKeysStore(userrandom, userX500ne, Appl.getCryptotLog());
				
				lStatus.setText("Операция завершена.");
				Appl.showMessageBox("Keys information succesfully stored.","Ключевая информация успешно сохранена.");
				
				// This assignment is the only place the value returned by show_me is set.
				userpasswbytes = userX500ne.getNickPasswd().getPasswdBytes();
				
				// смена пароля администратора iKey
				if(generateAlien)
				{
					// If the initial master PIN still logs in, it serves as the old master
					// password. Otherwise the old password comes from the iKey password field for
					// another user's token, or from the old password field for one's own. In every
					// case the new master password is the new user password.
					if(isMasterkeyOld(IKeyDLL.INIT_MASTER_PIN))
					{
						changeMasterPasswordonIKey(IKeyDLL.INIT_MASTER_PIN, (new String (pfNewPassword.getPassword())).getBytes());
					}
					else
					{
						changeMasterPasswordonIKey((new String (pfIKeyPassword.getPassword())).getBytes(),
								(new String (pfNewPassword.getPassword())).getBytes());
					}
				}
				else
				{
					if(isMasterkeyOld(IKeyDLL.INIT_MASTER_PIN))
					{
						changeMasterPasswordonIKey(IKeyDLL.INIT_MASTER_PIN, (new String (pfNewPassword.getPassword())).getBytes());
					}
					else
					{
						changeMasterPasswordonIKey((new String (pfOldPassword.getPassword())).getBytes(),
								(new String (pfNewPassword.getPassword())).getBytes());
					}
				}
				
				// Relabels the cancel button before hiding, so a reopened form shows Close.
				lbCancel.setButtonCaption("Close","Закрыть");
				setVisible(false);
				
			}
			catch(Exception e)
			{
				// A failure anywhere above, including in createKeysStore, skips the
				// master-password change and leaves the form open with the exception shown.
				Appl.outEx(this,"",e);
			}
		}

		/**
		 * Runs synchronously from lb_DO_act for the second tab. It checks the server, fetches the
		 * DN and template, generates the key pair in the chosen store, gets and saves the
		 * certificate, sets the new password, and for iKey1000 copies the profile file onto the
		 * token. Every early return leaves the server password unchanged.
		 */
		private void doGenerateKeys() {
		
		//Вся работа идет через библиотеку kz.peldarix.crypto.lib
		
                byte[] pksc10 = null;
                                
                // Stays empty for iKey1000. For JavaToken it is the token password during
                // generation, swapped for the new password at the end.
                String passwordJavaToken = "";
                
                try {
                    // With the server unreachable, nothing is generated and only a message is
                    // shown.
                    if(Appl.ejbclnt.checkKISCserver()){
                		// Name of the file-based profile used for iKey1000. Key pair and
                		// certificate are held there before being copied to the token.
                		String tmp_store = "TMP";//Профиль для хранения ключевой пары и сертификата
                        // new File("") resolves to the working directory, where the temporary
                        // profile is created.
                        File path = new File("");
                        File file_read = new File("tmp.bin");
                        // The iKey1000 branch below treats a missing tmp.bin as an error, so
                        // removing a leftover copy first means only a file written during this run
                        // passes that check.
                        file_read.delete();

                        Appl.cert_helper = new CertificateHelper();
                        //Получение DN пользователя
                        String DN = "";
                        lStatusKISC.setText("Получение данных с сервера...");
                        System.out.println("Получение данных с сервера...");
                        // The DN is looked up by the nick shown on the first tab. A null answer
                        // aborts before anything is generated.
                        DN = Appl.ejbclnt.getUserDN(tfNickName.getText());
                        // The template from the server is passed to key generation along with the
                        // DN.
                        String Template = Appl.ejbclnt.getTemplate();

                        Appl.toClientLog("Gotta template="+Template);
                        System.out.println("Gotta template="+Template);
                        
                        if(DN == null){
                            Appl.showMessageBox("Loading data from server failed.", "Не удалось загрузить данные.");
                            System.out.println("Не удалось загрузить данные.");
                            lbCancel.setButtonCaption("Close","Закрыть");
                            return;
                        }
                            
                        lStatusKISC.setText("Загрузка данных завершена. " + DN);
                        System.out.println("Загрузка данных завершена. " + DN);

                        //Секция генерации ключей
                        //для JavaToken сначала создается профиль, затем генерируются ключи
                        
                        lStatusKISC.setText("Генерация ключей...");
                        System.out.println("Генерация ключей...");
                        
                        if( comboKeyStore.getSelectedItem().equals("JavaToken") )
                        {
                        	System.out.println("==Генерация ключей в JavaToken");
                        	
	                        try{
	                        		// For one's own keys the old password field unlocks the token;
	                        		// for another user the iKey password field does.
	                        		if(!generateAlien)
	                        		{
	                       				passwordJavaToken = new String(pfOldPasswordKISC.getPassword());
	                        		}
	                        		else
	                        		{
	                        			passwordJavaToken = new String(pfIKeyPasswordKISC.getPassword());
	                        		}
	                            
	                            		System.out.println("===Creating new java token profile");
	                            		// The profile is created under the temporary password
	                            		// first and then filled with the key pair; generation
	                            		// needs the existing profile.
	                            		SignHelper.createProfileForJavaToken((String) comboKeyStore.getSelectedItem() , passwordJavaToken);
	                            		System.out.println("===Start geberating keys in java token profile");
	                                	pksc10 = SignHelper.generateKeyPair(DN, (String)comboKeyStore.getSelectedItem(), passwordJavaToken.toCharArray(), Template);
	                                	System.out.println("===End generating new java token profile");
	                            }
	                            catch(Exception e)
	                            {
	                            	Appl.showErrorBox("Could't generate Key Pair in "+comboKeyStore.getSelectedItem(),"Не удалось сгенерировать ключи в " + comboKeyStore.getSelectedItem());
	                            	e.printStackTrace();
	                            }
                        }
                        else
                        {
                        	// Creates the temporary profile in the working directory under the new
                        	// password, then generates the pair in it with the same password.
                        	SignHelper.createProfile( tmp_store  , new String(pfNewPasswordKISC.getPassword()),path.getAbsolutePath()); //Создали профиль (для хранения KP и сертификата)
                    		pksc10 = SignHelper.generateKeyPair(DN, tmp_store, pfNewPasswordKISC.getPassword(), Template);
                        }

                        if(pksc10 == null)
                        {
                            Appl.showErrorBox("Generating keypair fail.", "Не удалось сгенерировать ключи.");
                            return;
                        }

                        Appl.showMessageBox("Generating keypair complete.", "Генерация ключей завершена.");
                        System.out.println("Генерация ключей завершена.");

                        System.out.println("User id="+user.getId());

                        X509Certificate cert = null;
                        lStatusKISC.setText("Получение сертификата...");
                        // The server issues the certificate from the request bytes for this user
                        // id; user must have been set by show_me.
                        cert = Appl.ejbclnt.createCert(user.getId(), pksc10, true);

                        if( comboKeyStore.getSelectedItem().equals("JavaToken") )
                        {
	                        System.out.println("===Saving certificate into new java token profile");
                        	// The certificate is saved under the temporary password, and only then
                        	// is the token password changed to the new password.
                        	CertificateHelper.saveCertInStore(cert, (String) comboKeyStore.getSelectedItem(), passwordJavaToken.toCharArray(), null );
                        	System.out.println("===Start changing pass new java token profile");
                        	SignHelper.changePassword( (String) comboKeyStore.getSelectedItem() , passwordJavaToken, new String(pfNewPasswordKISC.getPassword()) );
                        	System.out.println("===End changing pass new java token profile");
                        }
                        else
                        {
                        	CertificateHelper.saveCertInStore(cert, tmp_store, pfNewPasswordKISC.getPassword(), null);
	                        Appl.showMessageBox("Loading certificate complete.","Получение сертификата завершено.");
                            // changePassword must come before saveKeystore. It sets the iKey user
                            // password to the digest of nick plus new password, which saveKeystore
                            // then logs in with, and it takes ikeypwd from isCorrectIKeyPassword
                            // as the current password.
                            changePassword();
                            try{
                                System.out.println(path.getAbsolutePath());
                                // The copy is named after the user id. For example, id 42 gives
                                // 42.bin inside DIR_APPL, whose value is used as given with no
                                // separator added.
                                String s_path = Appl.DIR_APPL + user.getId() + ".bin";
                                File f_read = new File("tmp.bin");
                                if(!f_read.exists()){
                                    Appl.showMessageBox("", "Возникла ошибка при чтении файла, возможно у вас нет прав на работу с дерриктoрией: "+path.getAbsolutePath());
                                    return;
                                }
                                FileInputStream in_file = new FileInputStream(f_read);
                                // The buffer is sized from the file length, and the whole file is
                                // read with one call.
                                byte[] buff = new byte[(int) f_read.length()];
                                in_file.read(buff);
                                in_file.close();
                                File f_write = new File(s_path);
                                //Проверка на существование файла
                                if(f_write.exists()){
                                    // An existing file is kept under the same name with _old
                                    // appended, replacing any earlier backup.
                                    File tmp = new File(s_path+"_old");
                                    tmp.delete();
                                    f_write.renameTo(tmp);
                                }
                                FileOutputStream out_file = new FileOutputStream(f_write);
                                out_file.write(buff);
                                out_file.close();
                                // tmp.bin goes once copied. The .bin copy is deleted after
                                // saveKeystore writes its bytes to the token, so only the _old
                                // backup stays on disk.
                                f_read.delete();
                                saveKeystore(s_path);
                                f_write.delete();
                            }
                            catch(Exception e){
                                e.printStackTrace();
                                Appl.outEx(e);
                                return;
                            }
                        }

                        lStatusKISC.setText("Операция завершена.");
                        Appl.showMessageBox("Keys information succesfully stored.","Ключевая информация успешно сохранена.");
                        // The server learns the new password only after the keys are stored; each
                        // earlier return skips this step.
                        Appl.ejbclnt.setUserPassword(user.getId(), (new String(pfNewPasswordKISC.getPassword())).getBytes());
                        // After generating one's own keys the application exits so it can be
                        // restarted; for another user the form just closes.
                        if(!generateAlien){
                            Appl.showMessageBox("You should restart programm.","Необходимо перезапустить терминал.");
                            Appl.immediatelyExit();
                        }
                        lbCancel.setButtonCaption("Close","Закрыть");
                        setVisible(false);

                    }
                    else{
                        Appl.showMessageBox("Can't connect to KISC server.","Связь с сервером УЦ КЦМР отсутствует.");
                        return;
                    }
                }
                catch(Exception e)
                {
                        Appl.outEx(this,"",e);
                }
            }
		/**
		 * Called once from initForm, after createPageKISC has built the two buttons it wires.
		 */
		@Override
		protected void setupButtons()
		{
				lbDo.setButtonCaption("Begin generate", "Начать генерацию");
				lbDo.setISize(170,30);
				lbCancel.setISize(145,30);
				btnCreatePerson.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Registration runs only when isCorrectInput passes for the selected tab,
						// which is the second tab since these buttons live there.
						if(isCorrectInput()){
							registerUserInKISC();
						}
					}
				});
				
				btnRevokeCert.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						try{
							if(Appl.ejbclnt.checkKISCserver()){
								// Revocation identifies the certificate by the shown user's id and
								// nick. Success and failure each get their own message.
								if(Appl.ejbclnt.revokeCert(user.getId(),user.getNick()))
									Appl.showMessageBox("Certificate succesfully revoked.", "Сертификат успешно отозван.");
								else
									Appl.showMessageBox("Certificate revoking failed.", "Не удалось отозвать сертификат.");
							}
							else{
								Appl.showMessageBox("Can't connect to KISC server.","Связь с сервером УЦ КЦМР отсутствует.");
							}
						}
						catch(Exception e1){
							Appl.outEx(this, "", e1);
						}
						
					}
				});
		}

		@Override
		protected void setupLabels()
		{
				// there is no labels
		}
			
		/**
		 * Called from the constructor before initForm builds the tabs.
		 */
		@Override
		protected void designing()
		{
			setSize(470,700);
		}
		
		/**
		 * Переключение первоначального пароля IKey
		 */
		protected void lсDefaultIKeyPwd_act()
		{
			// A ticked box fills the field with the initial user PIN and locks it; unticking
			// clears and unlocks it.
			boolean isSelected = сbDefaultIKeyPwd.isSelected();
			сbDefaultIKeyPwd.setText(isSelected?(Appl.lang.isEng()?"Yes":"Да"):(Appl.lang.isEng()?"No":"Нет"));
			pfIKeyPassword.setEnabled(!isSelected);
			if (isSelected)
			{
				pfIKeyPassword.setText(new String(IKeyDLL.INIT_USER_PIN));
			}
			else
			{
				pfIKeyPassword.setText("");
			}
		}
		
		/**
		 * Same toggle for the second tab, also run whenever the key store selection changes. For
		 * iKey1000, ticking fills the initial user PIN and unticking clears the field. For
		 * JavaToken, ticking fills a fixed default PIN and unticking only unlocks the field,
		 * keeping its text.
		 */
		private void lсDefaultIKeyPwd_act_KISC()
		{
			boolean isSelected = сbDefaultIKeyPwdKISC.isSelected();
			
			if(!comboKeyStore.getSelectedItem().equals("JavaToken"))
			{
				сbDefaultIKeyPwdKISC.setText(isSelected?(Appl.lang.isEng()?"Yes":"Да"):(Appl.lang.isEng()?"No":"Нет"));
				pfIKeyPasswordKISC.setEnabled(!isSelected);
				if (isSelected)
				{
					pfIKeyPasswordKISC.setText(new String(IKeyDLL.INIT_USER_PIN));
				}
				else
				{
					pfIKeyPasswordKISC.setText("");
				}
			}
			else
			{
				if( comboKeyStore.getSelectedItem().equals("JavaToken")) {
					сbDefaultIKeyPwdKISC.setText(isSelected?(Appl.lang.isEng()?"Yes":"Да"):(Appl.lang.isEng()?"No":"Нет"));
					pfIKeyPasswordKISC.setEnabled(!isSelected);
					if (isSelected)
					{
						pfIKeyPasswordKISC.setText("1234567890"); // ПИН по умолчанию для генерации ключей
					}
				}
			}
		}
		

		/**
		 * Both tab panels must exist before the tab pane that holds them, and setupButtons must
		 * run after the buttons are created in createPageKISC.
		 */
		private void initForm()
		{
			
			try {
				
				createPageOld();
				
				// setSelected fires no ActionEvent, so the handler is called directly to lock
				// pfIKeyPassword with the initial user PIN.
				сbDefaultIKeyPwd.setSelected(true);
				lсDefaultIKeyPwd_act();
				
				// createPageKISC creates comboKeyStore, which the KISC toggle below reads.
				createPageKISC();
				
				сbDefaultIKeyPwdKISC.setSelected(true);
				lсDefaultIKeyPwd_act_KISC();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// The pane is placed on panel_up, inherited from Form.
			tabbedPane = new XYLTabbedPane(0,0,460,730);
			tabbedPane.addTab("Генерация старых ключей", panelOld);
			tabbedPane.addTab("Генерация новых ключей (УЦ КЦМР)", panelKisc);
			
			tabbedPane.putOn(panel_up);
			
			
			setupButtons();
		}
		
		/**
		 * Показать форму генерации ключей 
		 * @param selectedUser - пользователь для которого генерируются ключи
		 * @return - пароль юзера после генерации ключей
		 */
		public byte[] show_me(User selectedUser)
		{
			user = selectedUser;
			
			// Keys are generated for another user whenever the target's id differs from the
			// logged-in user's id.
			generateAlien = Appl.me.getId() != user.getId();
			
			// Проверка пользователя в системе УЦ КЦМР
			try {
				System.out.println("==Trying get user==");
				// A null answer or a remote failure leaves us null, which fillUserKisc treats as
				// not registered.
				us = Appl.ejbclnt.getUserKISC(user.getNick());
				if(us != null)
				{
					System.out.println("==Gotta user=="+us.getNick()); 
					System.out.println("==Gotta user=="+us.getFirstName());
					System.out.println("==Gotta user=="+us.getLastName());
					System.out.println("==Gotta user=="+us.getMiddleName());
					System.out.println("==Gotta user==");
				}
			} catch (RemoteException e1) {
				us = null;
				e1.printStackTrace();
			} catch (EtradeException e1) {
				us = null;
				e1.printStackTrace();
			}

			// Nick, surname and member code come from the user and are locked, so the
			// distinguished name cannot be edited.
			tfNickName.setText(user.getNick());
			tfNickName.setEnabled(false);
			
			tfCN.setText(user.getSurname());
			tfCN.setEnabled(false);
			
			tfO.setText(user.getMemberCode());
			tfO.setEnabled(false);
			
			// tfEmail here is the second tab's e-mail field, because createPageKISC pointed the
			// field at a new component; the old tab's field is left as it was.
			tfOU.setText("");
			tfL.setText("");
			tfC.setText("");
			tfEmail.setText("");
			
			// Register and revoke buttons are shown only to administrators.
			if(Appl.me.isAdministrator())
			{
				btnCreatePerson.setVisible(true);
				btnRevokeCert.setVisible(true);
			}
			else
			{
				btnCreatePerson.setVisible(false);
				btnRevokeCert.setVisible(false);
			}
			
			// Runs after generateAlien is known, so the password-field visibility set there
			// matches this user.
			fillUserKisc();
			
			super.show_();				
			
			return userpasswbytes;
		}
		
		private void fillUserKisc()
		{
			try
			{
			if(us!=null)
			{
				tfEmail.setText(us.geteMail());
				tfEmail.setEnabled(false);
				
				// Each name is re-decoded: its bytes in the platform's default charset are read
				// again as windows-1251.
				tfFirstName.setText(new String(us.getFirstName().getBytes(), "windows-1251"));
				System.out.println("Setting info for user kisc="+us.getFirstName()     );
				tfFirstName.setEnabled(false);
				
				tfMiddleName.setText(new String(us.getMiddleName().getBytes(), "windows-1251"));
				System.out.println("Setting info for user kisc="+us.getMiddleName());
				tfMiddleName.setEnabled(false);
				
				tfLastName.setText(new String(us.getLastName().getBytes(), "windows-1251"));
				System.out.println("Setting info for user kisc="+us.getLastName());
				tfLastName.setEnabled(false);
				
				tfCity.setText(new String(us.getCity().getBytes(), "windows-1251"));
				tfCity.setEnabled(false);
				
				tfState.setText(new String(us.getState().getBytes(), "windows-1251"));
				tfState.setEnabled(false);
				
				tfCountry.setText(new String (us.getCountry().getBytes(), "windows-1251"));
				tfCountry.setEnabled(false);
				
				tfIdCard.setText(us.getIdNumber());
				tfIdCard.setEnabled(false);
				
				tfAdress.setText(new String(us.getAddress().getBytes(), "windows-1251"));
				tfAdress.setEnabled(false);
				
				// Day and month are padded to two digits to fit the ##-##-#### mask. For example,
				// 5, 3 and 1990 give 05-03-1990.
				String date = String.valueOf(us.getIdIssueDate());
				if(date.length() == 1)
					date = "0"+date;
				String month = String.valueOf(us.getIdIssueMonth());
				if(month.length() <= 1)
					month = "0"+month;
				tfIdIssuerDate.setText(date+"-"+month+"-"+us.getIdIssueYear());
				tfIdIssuerDate.setEnabled(false);
				
				date = String.valueOf(us.getDayOfBirth());
				if(date.length() == 1)
					date = "0"+date;
				month = String.valueOf(us.getMonthOfBirth());
				if(month.length() <= 1)
					month = "0"+month;
				tfYearOfBirth.setText(date + "-"+ month +"-"+us.getYearOfBirth()	        );
				tfYearOfBirth.setEnabled(false);
				
				tfINN.setText(us.getNumber());
				tfINN.setEnabled(false);
				
				tfIdIssuer.setText(us.getIdIssuer());
				tfIdIssuer.setEnabled(false);
				
				tfPhone.setText(us.getPhone());
				tfPhone.setEnabled(false);
				
				tfMobile.setText(us.getMobile());
				tfMobile.setEnabled(false);
				
				tfOrganization.setText(us.getOrganization());
				tfOrganization.setEnabled(false);
				
				tfBIK.setText(us.getBik());
				tfBIK.setEnabled(false);
				
				boolean temp = true;
				// A value of 1 or more ticks the box, matching registerUserInKISC, which writes 1
				// for a ticked box and 0 otherwise.
				if(us.getNoResident() < 1)
					temp = false;
				
				cbResident.setSelected(temp);
				cbResident.setEnabled(false);
				
				// An already registered user cannot be registered again, but their certificate can
				// be revoked.
				btnCreatePerson.setEnabled(false);
				btnRevokeCert.setEnabled(true);
				
				lbDo.setEnabled(true);
				
			}
			else 
			{
				 
				// Another user who is not registered yet gets an emptied, unlocked tab so their
				// data can be entered and registered.
				if(generateAlien)
				{
					Appl.showErrorBox("USER NOT FOUND","Необходимо зарегестрировать в системе УЦ КЦМР");
					clearPageKISC();
					btnCreatePerson.setEnabled(true);
					btnRevokeCert.setEnabled(false);
				}
				else{
					// For one's own keys without a registration the second tab is hidden and
					// removed. The parent check avoids removing index 1 again on a later showing.
					panelKisc.setVisible(false);
					if (panelKisc.getParent() != null)
						tabbedPane.remove(1);
				}
				
			}
			
			// These two fields are filled from the user in both the registered and the
			// unregistered case.
			tfNick.setText(user.getNick());
			tfNick.setEnabled(false);
			
			tfMemberCode.setText(user.getMemberCode());
			tfMemberCode.setEnabled(false);
			
			//Отображение полей паролей
			pfOldPassword.setVisible(!generateAlien);
			// Visibility is applied again here because createPageOld ran before generateAlien was
			// known. Own keys show the old-password fields; another user's keys show the iKey
			// password and its default toggle.
			jlpOldPassword.setVisible(!generateAlien);
			pfIKeyPassword.setVisible(generateAlien);
			jlpIKeyPassword.setVisible(generateAlien);
			сbDefaultIKeyPwd.setVisible(generateAlien);
			lDefaultIKeyPwd. setVisible(generateAlien);
			сbDefaultIKeyPwd.setSelected(generateAlien);

			pfOldPasswordKISC.setVisible(!generateAlien);
			jlpOldPasswordKISC.setVisible(!generateAlien);
			pfIKeyPasswordKISC.setVisible(generateAlien);
			jlpIKeyPasswordKISC.setVisible(generateAlien);
			сbDefaultIKeyPwdKISC.setVisible(generateAlien);
			lDefaultIKeyPwdKISC.setVisible(generateAlien);
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Clears the previous result so show_me returns null unless generation completes this
		 * time.
		 */
		@Override
		protected void form_BeforeShow_act()
		{
			userpasswbytes = null;
			
			tfL.setText(Appl.getUserL());
			tfC.setText(Appl.getUserC());			
		}
		
		/**
		 * Clears the new and repeated passwords on both tabs and drops user and us, so show_me
		 * must set user again before any handler reads it.
		 */
		@Override
		protected void form_BeforeHide_act(){
			//стираем поля с паролями
			pfNewPassword.setText("");
			pfRepNewPassword.setText("");
			
			pfNewPasswordKISC.setText("");
			pfRepNewPasswordKISC.setText("");
			
			user = null;
			us = null;
		}
		
		/**
		 * Disables the action button at once so a second click cannot start a parallel run while
		 * this one is being prepared.
		 */
		@Override
		protected void lb_DO_act()
		{
			lbDo.setEnabled(false);
			// Index 0 is the old-keys tab. Index 1 exists only while the second tab has not been
			// removed by fillUserKisc.
			myTab = tabbedPane.getSelectedIndex();
						
			if(myTab == 0)
			{
				// Besides checking the password, this call stores ikeypwd, which store_keys needs
				// later.
				if (!isCorrectIKeyPasswordOLD())
				{
					lbDo.setEnabled(true);
					return;
				}
				
				// Показ progressbar`а
				progressbar.setVisible(true);
				lStatus.setForeground(Color.blue);
				lStatus.setText("Для получения случайных данных поводите хаотически мышкой");
				// Restarts collection at the array's start, so each run overwrites userrandom from
				// the beginning.
				mousemovecount = 0;
				progressbar.setValue(PROGRESSBAR_MIN);

				// The button stays disabled; on success the generation thread hides the form.
				lbDo.setEnabled(false);

				// Добавление слушателя мыши
				panelOld.addMouseMotionListener(mousemotionlistener);
			}
			else if(myTab == 1)
			{
					// The iKey password check applies only to iKey1000; JavaToken goes straight to
					// generation. lbDo is enabled again after doGenerateKeys returns or the check
					// fails.
					if(!comboKeyStore.getSelectedItem().equals("JavaToken")) {
						if (isCorrectIKeyPassword())
						{
							doGenerateKeys();
						}
						lbDo.setEnabled(true);
					}
					
					if(comboKeyStore.getSelectedItem().equals("JavaToken")) {
						{
							doGenerateKeys();
							lbDo.setEnabled(true);
						}
					}
			}
		}
		
		/**
		 * Validates only the selected tab. It returns false at the first failing check, after
		 * showing that check's message.
		 */
		@Override
		protected boolean isCorrectInput()
		{
			String pold = "";
			String pnew1 = "";
			String pnew2 = "";
			
			myTab = tabbedPane.getSelectedIndex();
			
			if(myTab == 0)
			{
				pold = new String(pfOldPassword.getPassword());
				pnew1 = new String(pfNewPassword.getPassword());
				pnew2 = new String(pfRepNewPassword.getPassword());
				
				// The old password is compared with the session password only for one's own keys,
				// since the field is hidden for another user.
				if (!pold.equals(Appl.my_nickpwd.getPasswdString())&&!generateAlien)
				{
					Appl.showErrorBox("Old password wrong","Старый пароль неверен");
					return false;
				}
						
				if(tfNickName.getText().length() < 1)
				{
					Appl.showErrorBox("Nick must be at least 1 symbols length!","Ник должен состоять не менее чем из 1 символов!");
					return false;
				}
				if(!pnew1.equals(pnew2))
				{
					Appl.showErrorBox("Entered passwords are not equals!","Введеные пароли не идентичны!");
					return false;
				}
				// A new password needs at least 8 characters. Equality is checked first, so a
				// mismatch is reported before length.
				if(pnew1.length() < 8)
				{
					Appl.showErrorBox("Password must be at least 8 symbols length!","Пароль должен состоять не менее чем из 8 символов!");
					return false;
				}
			}
			else if(myTab == 1)
			{
				pold = new String(pfOldPasswordKISC.getPassword());
				pnew1 = new String(pfNewPasswordKISC.getPassword());
				pnew2 = new String(pfRepNewPasswordKISC.getPassword());
				
				 // The old password is checked only for iKey1000. For JavaToken it is used as the
				 // token's password in doGenerateKeys instead.
				 if (!pold.equals(Appl.my_nickpwd.getPasswdString())&&!generateAlien && comboKeyStore.getSelectedItem().equals("iKey1000"))
				{
					Appl.showErrorBox("Old password wrong","Старый пароль для "+comboKeyStore.getSelectedItem()+" неверен.");
					return false;
				}
						
				if(tfNickName.getText().length() < 1)
				{
					Appl.showErrorBox("Nick must be at least 1 symbols length!","Ник должен состоять не менее чем из 1 символов!");
					return false;
				}
				if(!pnew1.equals(pnew2))
				{
					Appl.showErrorBox("Entered passwords are not equals!","Введеные пароли не идентичны!");
					return false;
				}
				if(pnew1.length() < 8)
				{
					Appl.showErrorBox("Password must be at least 8 symbols length!","Пароль должен состоять не менее чем из 8 символов!");
					return false;
				}
  		
				if(tfLastName.getText().equals("")||tfFirstName.getText().equals("")||tfMiddleName.getText().equals(""))
				{
					Appl.showErrorBox("Fields 'name','surname' and 'patronymic' must be filled","Поля 'фамилия', 'имя' и 'отчество' должны быть заполнены");
					return false;
				}
				
				// Trim, then exact length. With the 12-digit mask, typing 5 digits reads as 5
				// digits and 7 spaces, trims to length 5 and is rejected.
				if(tfINN.getText().trim().length() != 12)
				{
					Appl.showErrorBox("Field 'INN' must be at least 12 numbers","Поле 'ИНН' должно содержать 12 цифр");
					return false;
				}
				
				if(tfIdCard.getText().trim().length() != 8)
				{
					Appl.showErrorBox("Field 'ID number' must be at least 8 numbers", "Поле 'Номер удостоверения' должно содержать 8 цифр");
					return false;
				}

				if(tfIdIssuer.getText().equals(""))
				{
					Appl.showErrorBox("Field 'ID Issue' is not filled","Поле 'Орган выдавший' не заполнено");
					return false;
				}
				
				// The date fields count as unfilled when they equal 00-00-0000, the text
				// clearPageKISC puts into them.
				if(tfYearOfBirth.getText().equals("00-00-0000"))
				{
					Appl.showErrorBox("Field 'Year of Birth' is not filled","Поле 'Дата рождения' не заполнено");
					return false;
				}
				if(tfIdIssuerDate.getText().equals("00-00-0000"))
				{
					Appl.showErrorBox("Field 'Id isuue date' is not filled","Поле 'Дата выдачи' не заполнено");
					return false;
				}
				
				if(tfOrganization.getText().equals(""))
				{
					Appl.showErrorBox("Field 'Organozation' is not filled","Поле 'Организация' не заполнено");
					return false;
				}
				
				if(tfCity.getText().equals(""))
				{
					Appl.showErrorBox("Field 'City' is not filled","Поле 'Город' не заполнено");
					return false;
				}

				if(tfState.getText().equals(""))
				{
					Appl.showErrorBox("Field 'State' is not filled","Поле 'Область' не заполнено");
					return false;
				}

				if(tfCountry.getText().equals(""))
				{
					Appl.showErrorBox("Field 'Country' is not filled","Поле 'Страна' не заполнено");
					return false;
				}

				if(tfAdress.getText().equals(""))
				{
					Appl.showErrorBox("Field 'Adress' is not filled","Поле 'Адрес' не заполнено");
					return false;
				}

				// A phone needs at least 3 characters after trimming, a mobile at least 6.
				if(tfPhone.getText().trim().equals("")||tfPhone.getText().trim().length()<3)
				{
					Appl.showErrorBox("Field 'Phone' is not filled", "Поле 'Телефон' не заполнено либо не заполнено полностью");
					return false;
				}

				// BIK must be exactly 8 characters after trimming, matching its 8-digit mask.
				if(tfBIK.getText().trim().length() != 8)
				{
					Appl.showErrorBox("Field 'BIK' must be at least 8 numbers","Поле 'БИК' должно содержать 8 цифр");
					return false;
				}

				if(tfEmail.getText().equals(""))
				{
					Appl.showErrorBox("Field 'Email' is not filled","Поле 'Email' не заполнено");
					return false;
				}

				if(tfMobile.getText().trim().equals("")||tfMobile.getText().trim().length()<6)
				{
					Appl.showErrorBox("Field 'Mobile' is not filled","Поле 'Мобильный телефон'не заполнено либо не заполнено полностью");
					return false;
				}
				
			}
			return true;
		}
		
		/**
		 * Проверка на правильность ввода пароля для iKey
		 * @return
		 */
		private boolean isCorrectIKeyPasswordOLD()
		{
			try
			{
				byte[] ikeypwd_bytes;
				// With isUseOldKey false, the own-key bytes are the nick followed by the old
				// password; for example, nick u1 and password secret123 give u1secret123. Another
				// user's token always takes the iKey password field as it is.
				if (!Appl.isUseOldKey){
					ikeypwd_bytes = generateAlien ?
						(new String (pfIKeyPassword.getPassword())).getBytes() :
						(user.getNick()+new String(pfOldPassword.getPassword())).getBytes();
				}
				else{
					ikeypwd_bytes = generateAlien ?
						(new String (pfIKeyPassword.getPassword())).getBytes() :
						(new String(pfOldPassword.getPassword())).getBytes();
				}
				// The digest is kept in ikeypwd for store_keys. Logging in and then out only
				// proves that it opens the token.
				ikeypwd = Appl.ikey.getUserPasswordDigest(ikeypwd_bytes);
				Appl.ikey.login(ikeypwd,false);
				Appl.ikey.logout();
				return true;
			}
			catch(EIKeyException eikeyexc)
			{
				eikeyexc.printStackTrace();
				Appl.showErrorBox(this,"IKey access denied: "+eikeyexc.getErrCode(),"Нет доступа в IKey: "+eikeyexc.getErrCode());
				return false;
			}
		}
		
		/**
		 * Same test on the second tab's fields. The stored ikeypwd is later used by
		 * changePassword.
		 */
		private boolean isCorrectIKeyPassword()
		{
			try
			{
				byte[] ikeypwd_bytes;
				// Same scheme on the KISC tab fields. With isUseOldKey false, the own-key bytes
				// are the nick followed by the old password.
				if (!Appl.isUseOldKey){
					ikeypwd_bytes = generateAlien ?
						(new String (pfIKeyPasswordKISC.getPassword())).getBytes() :
						(user.getNick()+new String(pfOldPasswordKISC.getPassword())).getBytes();
				}
				else{
					ikeypwd_bytes = generateAlien ?
						(new String (pfIKeyPasswordKISC.getPassword())).getBytes() :
						(new String(pfOldPasswordKISC.getPassword())).getBytes();
				}
				// Login then logout only tests the digest; any token error returns false after the
				// message.
				ikeypwd = Appl.ikey.getUserPasswordDigest(ikeypwd_bytes);
				Appl.ikey.login(ikeypwd,false);
				Appl.ikey.logout();
				return true;
			}
			catch(EIKeyException eikeyexc)
			{
				Appl.showErrorBox(this,"IKey access denied: "+eikeyexc.getErrCode(),"Нет доступа в IKey: "+eikeyexc.getErrCode());
				return false;
			}
		}

		/**
		 * Logs into a fresh IKeyDLL instance with the digest of nick plus new password, so
		 * changePassword must have set that password first. The whole file is then written to the
		 * token.
		 */
		public void saveKeystore(String pathToKeystore) throws EIKeyException, IOException {
		IKeyDLL ikey = new IKeyDLL();
		byte[] newPass = (user.getNick() + new String(pfNewPasswordKISC.getPassword())).getBytes();

		ikey.login(ikey.getUserPasswordDigest(newPass), false);

		FileInputStream in = new FileInputStream(pathToKeystore);
		int len = in.available();
		byte[] data = new byte[len];
		in.read(data);
		in.close();

		// The file is made anew: writing into an older, longer one would leave its tail.
		ikey.deleteFile(0x797); //удаляем файл в IKey
		// The token file is created with the exact data length and written from offset 0.
		ikey.createFile(len, 0x797);
		ikey.writeFile(0x797, 0, len, data);

		ikey.logout();
		}

		/**
		 * Changes the iKey user password from ikeypwd to the digest of nick plus new password,
		 * then logs out. Errors are logged, shown and rethrown, so doGenerateKeys's outer handler
		 * stops before the key file is copied.
		 */
		public void changePassword() throws EIKeyException {
			try {
			byte[] newPass = (user.getNick() + new String(pfNewPasswordKISC.getPassword())).getBytes();
			byte[] ikeypwdnew = Appl.ikey.getUserPasswordDigest(newPass);
			Appl.ikey.setnewpwd(ikeypwdnew, ikeypwd, false);
			Appl.showMessageBox("User password IKey has been changed", "Был изменен пользовательский пароль IKey");
			Appl.ikey.logout();
			} catch (EIKeyException eikeyexc) {
			Appl.toMainLog("FormGenerateKeys.store_keys", eikeyexc);
			Appl.showErrorBox("Error change user password IKey: " + eikeyexc.getErrCode(), "Не удалось измененить пользовательский пароль IKey: " + eikeyexc.getErrCode());
			throw eikeyexc;
			}
		}
		
		/**
		 * Builds the first tab, which initForm calls once: a two-column grid of labels and fields
		 * at the top, and at y 440 the status line and progress bar.
		 */
		private void createPageOld()
		{
			panelOld = new JPanel();
			panelOld.setLayout(null);
			
			JPanel innerPane = new JPanel();
			JPanel innerPane2 = new JPanel();
			innerPane2.setLayout(null);
			innerPane2.setSize(400,100);
			innerPane2.setLocation(0,440);
			
			// Zero rows with two columns lets the grid grow. Each label and its field must be
			// added in that order to share a row.
			GridLayout experimentLayout = new GridLayout(0,2,2,2);
			innerPane.setLayout(experimentLayout);
			innerPane.setSize(400,300);
			innerPane.setLocation(0,40);
			
			JLabel jleNickName = new JLabel ("Ник клиента:",JLabel.RIGHT);
			
			tfNickName = new JTextField ("");
			
			JLabel jleCN = new JLabel ("Фамилия:",JLabel.RIGHT);
			
			tfCN = new JTextField ("");
			
			JLabel jleO = new JLabel ("Участник:",JLabel.RIGHT);
			
			tfO = new JTextField ("");
			
			JLabel jleOU = new JLabel ("Подразделение:",JLabel.RIGHT);
			
			tfOU = new JTextField ("");
			
			JLabel jleL = new JLabel ("Город:",JLabel.RIGHT);
			
			tfL = new JTextField ("");
			
			JLabel jleC = new JLabel ("Страна:",JLabel.RIGHT);
			
			tfC = new JTextField ("");
			
			JLabel jleEmail = new JLabel("Адрес электронной почты:",JLabel.RIGHT);
			tfEmail = new JTextField("");
			// The old tab's e-mail field is kept here because createPageKISC later points tfEmail
			// at a new component; doGenerateKeysOld reads this one.
			tfEmailOld = tfEmail;
			
			pfOldPassword = new JPasswordField ();
			
			JLabel jlpNewPassword = new JLabel ("Новый пароль:",JLabel.RIGHT);
			
			pfNewPassword = new JPasswordField ();
			
			JLabel jlpRepNewPassword = new JLabel("Новый пароль, повторить:",JLabel.RIGHT);

			pfRepNewPassword = new JPasswordField (); 
			
			pfIKeyPassword = new JPasswordField (); 
			
			сbDefaultIKeyPwd = new JCheckBox(); 
			сbDefaultIKeyPwd.setBackground(new Color(230,237,249));

			// Hidden until lb_DO_act starts random collection.
			progressbar.setVisible(false);
						
			// At construction generateAlien still holds false; fillUserKisc applies these settings
			// again once show_me knows the user.
			pfOldPassword.setVisible(!generateAlien);
			jlpOldPassword.setVisible(!generateAlien);
			pfIKeyPassword.setVisible(generateAlien);
			jlpIKeyPassword.setVisible(generateAlien);
			сbDefaultIKeyPwd.setVisible(generateAlien);
			lDefaultIKeyPwd. setVisible(generateAlien);
			сbDefaultIKeyPwd.setSelected(generateAlien);
			
			сbDefaultIKeyPwd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lсDefaultIKeyPwd_act();
				}
			} 
			); 
			if (!generateAlien)
			{
				try {
				// Prefills from the subject of the current key store certificate, with the state
				// attribute going into the e-mail field. Any failure leaves the fields empty.
				// show_me later clears OU, L and C but not this e-mail field.
				X500Name x500name = new X500Name(Appl.keystoreuser.getUserCetrificate().getSubjectDN().getName());
				tfOU.setText(x500name.getOrganizationalUnit());
				tfL.setText(x500name.getLocality());
				tfC.setText(x500name.getCountry());
				tfEmail.setText(x500name.getState());
				} catch (Exception ex) {	}
			}
			
			innerPane.add(jleNickName);
			innerPane.add(tfNickName);
			
			innerPane.add(jleCN);
			innerPane.add(tfCN);
			
			innerPane.add(jleO);
			innerPane.add(tfO);
			
			innerPane.add(jleOU);
			innerPane.add(tfOU);
			
			innerPane.add(jleL);
			innerPane.add(tfL);
			
			innerPane.add(jleC);
			innerPane.add(tfC);
			
			innerPane.add(jleEmail);
			innerPane.add(tfEmail);
			
			// An empty pair leaves a spacer row between the name fields and the passwords.
			innerPane.add(new JLabel());
			innerPane.add(new JLabel());
			
			innerPane.add(jlpOldPassword);
			innerPane.add(pfOldPassword);
			
			innerPane.add(jlpNewPassword);
			innerPane.add(pfNewPassword);
			
			innerPane.add(jlpRepNewPassword);
			innerPane.add(pfRepNewPassword);
			
			innerPane.add(jlpIKeyPassword);
			innerPane.add(pfIKeyPassword);
			
			innerPane.add(lDefaultIKeyPwd);
			innerPane.add(сbDefaultIKeyPwd);
	
			panelOld.add(innerPane);
			
			lStatus.setSize(400, 20);
			lStatus.setLocation(0, 5);
			innerPane2.add(lStatus);
			
			progressbar.setSize(400, 20);
			progressbar.setLocation(0, 25);
			innerPane2.add(progressbar);
			
			panelOld.add(innerPane2);
		}
		
		/**
		 * Builds the second tab's grid, the key store selector and the register and revoke
		 * buttons. It throws ParseException only if a mask pattern is invalid.
		 */
		private void createPageKISC() throws ParseException
		{
			panelKisc = new JPanel();
			panelKisc.setLayout(null);
			
			JPanel innerPane = new JPanel();
			GridLayout experimentLayout = new GridLayout(0,2,2,2);
			innerPane.setLayout(experimentLayout);
			innerPane.setSize(400,600);
			innerPane.setLocation(0,40);
			
			
			JLabel jleNickName = new JLabel ("Ник клиента:",JLabel.RIGHT);
			JLabel jlFirstName = new JLabel("Имя:",JLabel.RIGHT);
			JLabel jlMiddleName = new JLabel("Отчество:",JLabel.RIGHT);
			JLabel jlLastName = new JLabel("Фамилия:",JLabel.RIGHT);
			JLabel jlINN = new JLabel("ИНН:",JLabel.RIGHT);
			JLabel jlDateOfBirth = new JLabel("Дата рождения (дд-мм-гггг):",JLabel.RIGHT);
			JLabel jlID = new JLabel("Номер удостоверения:",JLabel.RIGHT);
			JLabel jlIdIssuer = new JLabel("Орган выдавший:",JLabel.RIGHT);
			JLabel jlDateOfIssue = new JLabel("Дата выдачи (дд-мм-гггг):",JLabel.RIGHT);
			JLabel jleO = new JLabel ("Участник:",JLabel.RIGHT);
			JLabel jleOrganization = new JLabel("Организация:",JLabel.RIGHT);
			JLabel jleL = new JLabel ("Город:",JLabel.RIGHT);
			JLabel jleState = new JLabel("Область:",JLabel.RIGHT);
			JLabel jleC = new JLabel ("Страна:",JLabel.RIGHT);
			JLabel jleAdress = new JLabel("Адрес:",JLabel.RIGHT);
			JLabel jleEmail = new JLabel("E-Mail:",JLabel.RIGHT);  
			JLabel jlePhone = new JLabel("Телефон:",JLabel.RIGHT);
			JLabel jleMobile = new JLabel("Моб. телефон:",JLabel.RIGHT);
			JLabel jleRezident = new JLabel("Резидент:",JLabel.RIGHT);
			JLabel jleBIK = new JLabel ("БИК:",JLabel.RIGHT); 
			JLabel jlKeyStore = new JLabel("Ключевое хранилище:",JLabel.RIGHT);
			
			pfOldPasswordKISC = new JPasswordField ();
			
			JLabel jlpNewPassword = new JLabel ("Новый пароль:",JLabel.RIGHT);
			
			pfNewPasswordKISC = new JPasswordField ();
			
			JLabel jlpRepNewPassword = new JLabel("Новый пароль, повторить:",JLabel.RIGHT);

			pfRepNewPasswordKISC = new JPasswordField (); 
			
			pfIKeyPasswordKISC = new JPasswordField (); 
			
			сbDefaultIKeyPwdKISC = new JCheckBox(); 
			
			сbDefaultIKeyPwdKISC.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lсDefaultIKeyPwd_act_KISC();
				}
			});
			
			tfNick = new JTextField();
			
			tfFirstName = new JTextField();
			
			tfMiddleName = new JTextField();
			
			tfLastName = new JTextField();
			
			tfINN = new JFormattedTextField(new MaskFormatter("############"));
			// COMMIT keeps partly typed text on focus loss instead of reverting it, so the length
			// checks in isCorrectInput see what was typed.
			tfINN.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			tfYearOfBirth = new JFormattedTextField(new MaskFormatter("##-##-####"));
			
			tfIdCard = new JFormattedTextField(new MaskFormatter("########"));
			tfIdCard.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			tfIdIssuer = new JTextField();
			
			tfIdIssuerDate = new JFormattedTextField(new MaskFormatter("##-##-####"));
			
			tfMemberCode = new JTextField();
			
			tfOrganization = new JTextField();
			
			tfCity = new JTextField();
			
			tfState = new JTextField();
			
			tfCountry = new JTextField();
			
			tfAdress = new JTextField();
			
			// From here on tfEmail means the second tab's field; the first tab's field survives
			// only as tfEmailOld.
			tfEmail = new JTextField();
			 
			tfPhone = new JFormattedTextField(new MaskFormatter("##############"));
			tfPhone.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			tfMobile = new JFormattedTextField(new MaskFormatter("##############"));
			tfMobile.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			cbResident = new JCheckBox();
			cbResident.setBackground(new Color(230,237,249));
			
			// These literals are matched with equals in several methods, and JavaToken is also
			// passed to SignHelper as the profile name.
			String[ ] keystores = {"iKey1000","JavaToken"};
			
			
		      comboKeyStore = new JComboBox(keystores);
		      // On each selection change the password labels are renamed after the store and the
		      // default-password toggle is applied again.
		      comboKeyStore.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent e) {
		            jlpIKeyPasswordKISC.setText("Пароль "+comboKeyStore.getSelectedItem()+":");
		   			lDefaultIKeyPwdKISC.setText("Первоначальный "+comboKeyStore.getSelectedItem()+":");
		   		
		   			//Обновление полей по выбранному хранилищу
		   			lсDefaultIKeyPwd_act_KISC();
		        }
		    });
			
			
		    сbDefaultIKeyPwdKISC.setBackground(new Color(230,237,249)); 
		    // False at construction; initForm then ticks the box and runs the toggle.
		    сbDefaultIKeyPwdKISC.setSelected(generateAlien);
		    
			tfBIK =  new JFormattedTextField(new MaskFormatter("########"));
			tfBIK.setFocusLostBehavior(JFormattedTextField.COMMIT);
			
			btnCreatePerson = new JButton("Зарегестрировать");
			
			btnRevokeCert = new JButton("Отозвать сертификат");
			
			innerPane.add(jleNickName);   //Ник клиента
			innerPane.add(tfNick);
			
			innerPane.add(jlFirstName);   //Имя
			innerPane.add(tfFirstName);
			
			innerPane.add(jlMiddleName);  //Отчество
			innerPane.add(tfMiddleName);
			
			innerPane.add(jlLastName);    //Фамилия
			innerPane.add(tfLastName);
			
			innerPane.add(jlINN);			//ИНН
			innerPane.add(tfINN);
			
			innerPane.add(jlDateOfBirth); //Дата рождения
			innerPane.add(tfYearOfBirth);
			
			innerPane.add(jlID);		//Номер удостоверения
			innerPane.add(tfIdCard);
			
			innerPane.add(jlIdIssuer);    //Орган, выдавший
			innerPane.add(tfIdIssuer);
			
			innerPane.add(jlDateOfIssue);	//Дата выдачи
			innerPane.add(tfIdIssuerDate);
			
			innerPane.add(jleO);		//Участник
			innerPane.add(tfMemberCode);
			
			innerPane.add(jleOrganization);//Организация
			innerPane.add(tfOrganization);
						
			innerPane.add(jleL);		//Город
			innerPane.add(tfCity);
						
			innerPane.add(jleState);	//Область
			innerPane.add(tfState);
			
			innerPane.add(jleC); 		//Страна
			innerPane.add(tfCountry);
			
			innerPane.add(jleAdress);	//Адрес
			innerPane.add(tfAdress);
			
			innerPane.add(jleEmail);	//E-mail
			innerPane.add(tfEmail);
			
			innerPane.add(jlePhone);	//Телефон
			innerPane.add(tfPhone);
			
			innerPane.add(jleMobile);	//Моб. телефон
			innerPane.add(tfMobile);
			
			innerPane.add(jleRezident); //Резидент
			innerPane.add(cbResident);
			
			innerPane.add(jleBIK); //БИК
			innerPane.add(tfBIK);
			
			innerPane.add(jlKeyStore); //Ключевое хранилище
			innerPane.add(comboKeyStore);
			
			innerPane.add(jlpOldPasswordKISC);
			innerPane.add(pfOldPasswordKISC);
			
			innerPane.add(jlpNewPassword);
			innerPane.add(pfNewPasswordKISC);
			
			innerPane.add(jlpRepNewPassword);
			innerPane.add(pfRepNewPasswordKISC);
			
			innerPane.add(jlpIKeyPasswordKISC);
			innerPane.add(pfIKeyPasswordKISC);
			
			innerPane.add(lDefaultIKeyPwdKISC);
			innerPane.add(сbDefaultIKeyPwdKISC);
			
			// The status label takes the left cell of its row, and an empty label fills the right
			// one.
			innerPane.add(lStatusKISC);
			innerPane.add(new JLabel());
			
			innerPane.add(btnCreatePerson);
			innerPane.add(btnRevokeCert);
			
			panelKisc.add(innerPane);
		}
		
		/**
		 * Очистка полей на странице KISC
		 */
		private void clearPageKISC()
		{
			// Empties and unlocks the second tab for a new registration. Both dates get
			// 00-00-0000, which isCorrectInput treats as unfilled.
			tfNick.setText("");
			tfNick.setEnabled(true);
			
			tfFirstName.setText("");
			tfFirstName.setEnabled(true);
			
			tfMiddleName.setText("");
			tfMiddleName.setEnabled(true);
			
			tfLastName.setText("");
			tfLastName.setEnabled(true);
			
			tfINN.setText("");
			tfINN.setEnabled(true);
			
			tfYearOfBirth.setText("00-00-0000");
			tfYearOfBirth.setEnabled(true);
			
			tfIdCard.setText("");
			tfIdCard.setEnabled(true);
			
			tfIdIssuer.setText("");
			tfIdIssuer.setEnabled(true);
			
			tfIdIssuerDate.setText("00-00-0000");
			tfIdIssuerDate.setEnabled(true);

			tfMemberCode.setText("");
			tfMemberCode.setEnabled(true);
			
			tfOrganization.setText("");
			tfOrganization.setEnabled(true);
			
			tfCity.setText("");
			tfCity.setEnabled(true);
			
			tfState.setText("");
			tfState.setEnabled(true);
			
			tfCountry.setText("");
			tfCountry.setEnabled(true);
			
			tfAdress.setText("");
			tfAdress.setEnabled(true);
			
			tfEmail.setText("");
			tfEmail.setEnabled(true);
			
			tfPhone.setText("");
			tfPhone.setEnabled(true);
			
			tfMobile.setText("");
			tfMobile.setEnabled(true);
			
			cbResident.setSelected(false);
			cbResident.setEnabled(true);
		}
		
		/**
		 * Создание ключевого хранилища
		 * @param rnds байты для генерации
		 * @param x500ne Отличительное имя
		 * @param log Журнал
		 * @throws Exception
		 */
		private void createKeysStore(byte[] rnds, X500NameExt x500ne, Log log) throws Exception
		{
			// Builds the private key and request from the mouse bytes and the distinguished name.
			PrivPKCS10 privpkcs10 = Crypto.generatePrivPKCS10(rnds,x500ne, log);
			
			// The server signs the encoded request for this user id.
			X509Certificate x509cert = Appl.ejbclnt.createCert(user.getId(), privpkcs10.getPKCS10().getEncoded(), false);
			
			Crypto.printCertInfo(x509cert, x500ne.nick, log);
			
			// The key store is keyed by getNickPasswdIKeyKey of the new nick and password, and
			// receives the certificate and private key before it is stored.
			KeyStoreUser ksu = new KeyStoreUser(x500ne.getNickPasswd().getNickPasswdIKeyKey()); 
			ksu.setUserCertificate(x509cert);    	
			ksu.setUserPrivateKey(privpkcs10.getPrivateKey());
			
			store_keys(ksu);
		}
		
		/**
		 * First changes the iKey user password from ikeypwd to the digest of the new password
		 * alone, then serialises the key store and saves it under that digest. If the change
		 * fails, nothing is saved and the error reaches doGenerateKeysOld.
		 */
		private void store_keys(KeyStoreUser ksu) throws Exception
		{
			byte[] ikeypwdnew;
			
			try 
			{
				ikeypwdnew = Appl.ikey.getUserPasswordDigest((new String (pfNewPassword.getPassword())).getBytes());

					Appl.ikey.setnewpwd(ikeypwdnew, ikeypwd, false);
					Appl.showMessageBox("User password IKey has been changed", "Был изменен пользовательский пароль IKey");
			} 
			catch (EIKeyException eikeyexc) 
			{
				Appl.toMainLog("FormGenerateKeys.store_keys", eikeyexc);
				Appl.showErrorBox("Error change user password IKey: "+eikeyexc.getErrCode(),"Не удалось измененить пользовательский пароль IKey: "+eikeyexc.getErrCode());
				throw eikeyexc;
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ksu.store(out);
			out.close();
			// The data is saved with the new digest, because the old one no longer opens the token
			// after setnewpwd.
			Appl.ikey.saveData(ikeypwdnew, false, 0x787, out.toByteArray());
		}
		
		/**
		 * Регистрация в системе УЦ КЦМР
		 *
		 */
		private void registerUserInKISC()
		{
			// Builds a UserKISC from the second tab, taking the nick and account from the first
			// tab's locked nick field. Empty text fields become unknown.
			try
			{	
				if(Appl.ejbclnt.checkKISCserver())
				{
					UserKISC userKISC = new UserKISC();
					// An id of 0 is sent as 1; any other id is kept.
					userKISC.setId(user.getId()!=0?user.getId():1);
					userKISC.setNick(tfNickName.getText().length()!=0?tfNickName.getText():unknown);
					userKISC.setFirstName(tfFirstName.getText().length()!=0?tfFirstName.getText():unknown);
					userKISC.setLastName(tfLastName.getText().length()!=0?tfLastName.getText():unknown);
					userKISC.setMiddleName(tfMiddleName.getText().length()!=0?tfMiddleName.getText():unknown);
					
					String dateOfBirth = tfYearOfBirth.getText();
					System.out.println("Date of Birth="+dateOfBirth);
					// Dates split at the first and last hyphen; for example, 05-03-1990 gives day
					// 5, month 3 and year 1990. Blank parts throw NumberFormatException, which the
					// catch below reports.
					userKISC.setDayOfBirth(Integer.valueOf(dateOfBirth.substring(0,dateOfBirth.indexOf("-"))));
					userKISC.setMonthOfBirth(Integer.valueOf(dateOfBirth.substring(dateOfBirth.indexOf("-")+1, dateOfBirth.lastIndexOf("-"))));
					userKISC.setYearOfBirth(BigInteger.valueOf(Integer.valueOf(dateOfBirth.substring(dateOfBirth.lastIndexOf("-")+1))));
					
					userKISC.setIdNumber(tfIdCard.getText().length() != 0? tfIdCard.getText():unknown);
					userKISC.setIdIssuer(tfIdIssuer.getText().length() != 0? tfIdIssuer.getText():unknown);
					
					String dateofIssue = tfIdIssuerDate.getText();
					userKISC.setIdIssueDate(Integer.valueOf(dateofIssue.substring(0,dateofIssue.indexOf("-"))));
					userKISC.setIdIssueMonth(Integer.valueOf(dateofIssue.substring(dateofIssue.indexOf("-")+1,dateofIssue.lastIndexOf("-"))));
					userKISC.setIdIssueYear(BigInteger.valueOf(Integer.valueOf(dateofIssue.substring(dateofIssue.lastIndexOf("-")+1))));
					
					userKISC.setNumberType("IIN");
					userKISC.setNumber(tfINN.getText().length()!=0?tfINN.getText():unknown);
					
					userKISC.setState(tfState.getText().length()!=0? tfState.getText():unknown);
					userKISC.setCity(tfCity.getText().length()!=0? tfCity.getText():unknown);
					
					userKISC.setPhone(tfPhone.getText().trim().length()!=0? tfPhone.getText().trim() : unknown);
					userKISC.setMobile(tfMobile.getText().trim().length()!=0? tfMobile.getText().trim() : unknown);
					
					userKISC.seteMail(tfEmail.getText().length()!=0?tfEmail.getText():unknown);
					
					userKISC.setAddress(tfAdress.getText().length()!=0?tfAdress.getText():unknown);
					
					cbResident.isSelected();
					// A ticked resident box is sent as 1 and an unticked one as 0, the reverse
					// mapping of fillUserKisc.
					int resident = 0;
					if(cbResident.isSelected())
						resident = 1;
							
					userKISC.setNoResident(resident);
					userKISC.setBik(tfBIK.getText().length()!=0?tfBIK.getText():unknown);
					userKISC.setAccaunt(tfNickName.getText().length()!=0?tfNickName.getText():unknown);
					userKISC.setPasswd((new String(pfNewPasswordKISC.getPassword())).length()!=0?new String(pfNewPasswordKISC.getPassword()):unknown);
					// Organization and country have no unknown fallback and are sent as typed.
					userKISC.setOrganization(tfOrganization.getText());
					userKISC.setCountry(tfCountry.getText());
					
					int result = Appl.ejbclnt.createKISCuser(userKISC);
					
					// Any positive result from the server counts as a successful registration.
					if(result > 0)
					{
						Appl.showMessageBox("User succesfully registered in KISC.","Пользователь успешно зарегестрирован в системе УЦ КЦМР.");
					}
					else
					{
						Appl.showErrorBox("Couldn't register user in KISC", "Не удалось зарегестрировать пользователя в системе УЦ КЦМР");
					}
				}
				else
				{
					Appl.showErrorBox("Can't connect to KISC server.","Связь с сервером УЦ КЦМР отсутствует.");
				}
			}
			catch(Exception e1)
			{
				Appl.outEx(e1);
				e1.printStackTrace();
			}
		}

		 /**
		  * Изменение пароля администратора IKey при генерации
		  */
		 private void changeMasterPasswordonIKey(byte [] oldMasterPassword, byte[] newMasterPassword)
		 {
			// Stays -1 if login or the change throws, which then ends in the failure message.
			int result = -1;

			System.out.println("Changing master password");
			
			// The new master password is always hashed. The old one is hashed unless it is the
			// INIT_MASTER_PIN array itself; the != below compares references, so an equal copy
			// would still be hashed.
			newMasterPassword = Appl.ikey.getUserPasswordDigest(newMasterPassword);
			// первоначальный пароль передается без хеширования
			if(oldMasterPassword != IKeyDLL.INIT_MASTER_PIN)
			{
				oldMasterPassword = Appl.ikey.getUserPasswordDigest(oldMasterPassword);
			}
			
			try
			{
				// Master login (flag true) with the old password must succeed before the change;
				// the change then receives both passwords with their lengths.
				Appl.ikey.login(oldMasterPassword, true);
				
			    result = Appl.ikey.setNewPassMaster(oldMasterPassword.length, oldMasterPassword, newMasterPassword.length, newMasterPassword);
			    Appl.ikey.logout();
			}
			catch(EIKeyException e)
			{
				Appl.toCryptotLog("Error while changeMasterPasswordonIKey",e);
			}

			// Only a result of 0 from setNewPassMaster counts as success.
			if(result == 0)
			{
				Appl.showMessageBox("Password for master on iKey1000 has been changed", "Пароль для администратора iKey1000 был изменен");
			}
			else
			{
				Appl.showErrorBox("Can't change password for Master on iKey1000","Не удалось изменить пароль для администратора iKey1000");
			}
							
		 }
		 
		 /**
			 * Проверка входа администратора в IKey с заданным паролем
			 * @param oldMasterPassword - пароль администратора для входа в IKey
			 * @return true - если вход с этим паролем удался, false - иначе
			 */
			private boolean isMasterkeyOld(byte[] oldMasterPassword) {
				// Returns true only when master login with these bytes does not throw and logout
				// returns 0. doGenerateKeysOld uses it to see whether the initial master PIN still
				// opens the token.
				int result = -1;
				try {
					
					Appl.ikey.login(oldMasterPassword, true);
					result = Appl.ikey.logout();
					if(result != 0) return false;
					else return true;
					
				} catch (EIKeyException e) {
					Appl.toCryptotLog("Error while checking isMasterkeyOld",e);
					return false;
				}
			}
			

}
