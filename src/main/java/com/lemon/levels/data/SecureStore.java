/*
 * Saves and loads single serialized objects as private app files, encrypted with AES in CBC mode
 * under a key derived once from two KeyProvider secrets. Each load or save builds a new cipher
 * from the cached key and chains file, buffer, cipher and object streams. Any failure is reported
 * and then wrapped in StorageException. Callers reach the single instance through getInstance.
 */
package com.lemon.levels.data;

import android.content.Context;

import com.lemon.levels.App;
import com.lemon.levels.AppLog;
import com.lemon.levels.share.Analytics;
import com.lemon.levels.share.IoUtils;
import com.lemon.levels.share.KeyProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureStore {

    public static final String TAG = SecureStore.class.getSimpleName();

    /**
     * Holds the derived key, filled on the first getKey call. If derivation failed it stays null
     * and derivation runs again on the next call.
     */
    private byte[] cachedKey;

    SecureStore() {
    }

    public static SecureStore getInstance() {
        return StoreHolder.instance;
    }

    private Cipher createCipher(int mode) throws
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] key = getKey();
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        // The IV is a new 16-byte array made the same way on every call, so load decrypts with the
        // same parameters save encrypted with.
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, keySpec, new IvParameterSpec(iv));
        return cipher;
    }

    private void logStorageError(Exception ex) {
        // A missing file, thrown directly or as the cause, is not sent to analytics; every other
        // failure sends its message.
        if (ex != null && !(ex instanceof FileNotFoundException) &&
            (ex.getCause() == null || !(ex.getCause() instanceof FileNotFoundException))) {

            Analytics.sendException(ex.getMessage());
        }
    }

    private synchronized byte[] deriveKey(char[] password, byte[] salt) {
        byte[] result;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Uses 200 iterations and a 256-bit output, which gives a 32-byte key for AES-256.
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, 200, 256);

            result = factory.generateSecret(keySpec).getEncoded();
        } catch (Exception e) {
            AppLog.logException(e);
            // A null result makes SecretKeySpec throw in createCipher, and load and save turn that
            // into StorageException.
            result = null;
        }
        return result;
    }

    private byte[] getKey() {
        if (cachedKey == null) {
            byte[] salt = KeyProvider.getSecret("salt").getBytes();
            cachedKey = deriveKey(KeyProvider.getSecret("password").toCharArray(), salt);
        }

        return cachedKey;
    }

    public Object load(String fileName) throws StorageException {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE);
            fis = App.getInstance().openFileInput(fileName);
            BufferedInputStream bis = new BufferedInputStream(fis);
            CipherInputStream cis = new CipherInputStream(bis, cipher);
            ois = new ObjectInputStream(cis);
            return ois.readObject();
        } catch (Exception ex) {
            // Any failure here, including a missing file from openFileInput, is reported by type
            // and rethrown wrapped.
            logStorageError(ex);
            throw new StorageException(ex);
        } finally {
            // Closing the object stream closes the whole chain; the file stream is also closed in
            // case the chain was never built.
            IoUtils.closeQuietly(ois);
            IoUtils.closeQuietly(fis);
        }
    }

    public void save(String fileName, Object object) throws StorageException {
        ObjectOutputStream oos = null;
        try {
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
            FileOutputStream fos = App.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            CipherOutputStream cos = new CipherOutputStream(bos, cipher);
            oos = new ObjectOutputStream(cos);
            oos.writeObject(object);
            // Flush alone does not write the last padded block; CipherOutputStream writes it when
            // the chain is closed in the finally block.
            oos.flush();
        } catch (Exception ex) {
            logStorageError(ex);
            throw new StorageException(ex);
        } finally {
            IoUtils.closeQuietly(oos);
        }
    }

    public void delete(String fileName) {
        try {
            App.getInstance().deleteFile(fileName);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

}
