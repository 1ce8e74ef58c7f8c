/*
 * Maps each record id to a collection of signatures and finds the one for a given user id and
 * signing role. setSigns replaces any earlier collection for that id; getSign returns the first
 * match in iteration order, or null if there is none.
 */
package com.selmetor.crypto.sign;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SignsStore {

   private HashMap<Integer, Collection<?>> signsstore = new HashMap<Integer, Collection<?>>();

   public SignsStore() {
   }

   @SuppressWarnings("boxing")
   public void setSigns(int recordid, Collection<?> signs) {
      signsstore.put(new Integer(recordid), signs);
   }

   @SuppressWarnings("boxing")
   public Sign getSign(int recordid, int userid, int signrole) {
      Object obj = signsstore.get(new Integer(recordid));
      if (obj == null) {
         return null;
      } else {
         Collection<?> signs = (Collection<?>) obj;
         Iterator<?> iter = signs.iterator();
         while (iter.hasNext()) {
            // Every element must be a Sign, or this cast throws ClassCastException.
            Sign sign = (Sign) iter.next();
            if ((sign.getUserId() == userid) && (sign.getSignRole() == signrole)) {
               return sign;
            }
         }// while
         return null;
      }
   }// getSign
}// SignsStore
