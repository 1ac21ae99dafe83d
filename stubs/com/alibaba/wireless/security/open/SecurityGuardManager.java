// Stand-in for the SecurityGuard SDK's open API (com.alibaba.wireless.security.open, outside code, not served),
// without native protection: requests are signed with HMAC-SHA256 and data is encrypted with AES, both under a
// random key made on first use and kept in the app's private preferences.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final byte[] key;

    private SecurityGuardManager(Context context) {
        SharedPreferences sp = context.getSharedPreferences("securityguard_open", Context.MODE_PRIVATE);
        String stored = sp.getString("key", null);
        if (stored == null) {
            byte[] fresh = new byte[16];
            new SecureRandom().nextBytes(fresh);
            stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
            sp.edit().putString("key", stored).commit();
        }
        key = Base64.decode(stored, Base64.NO_WRAP);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context.getApplicationContext());
        }
        return instance;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext context, String authCode) {
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(key, "HmacSHA256"));
                    mac.update(String.valueOf(context.appKey).getBytes("UTF-8"));
                    for (Map.Entry<String, String> entry : new TreeMap<>(context.paramMap).entrySet()) {
                        mac.update((entry.getKey() + "=" + entry.getValue()).getBytes("UTF-8"));
                    }
                    return Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() throws SecException {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) {
                try {
                    byte[] iv = new byte[16];
                    new SecureRandom().nextBytes(iv);
                    byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data.getBytes("UTF-8"));
                    byte[] all = Arrays.copyOf(iv, iv.length + out.length);
                    System.arraycopy(out, 0, all, iv.length, out.length);
                    return Base64.encodeToString(all, Base64.NO_WRAP);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public String dynamicDecrypt(String data) {
                try {
                    byte[] all = Base64.decode(data, Base64.NO_WRAP);
                    byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16);
                    return new String(plain, "UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
