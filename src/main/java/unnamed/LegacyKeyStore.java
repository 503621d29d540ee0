package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

@Deprecated
public class LegacyKeyStore extends KeyStoreManager {
  @Deprecated
  public LegacyKeyStore(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
      IllegalAccessException
  {
    // Same as KeyStoreManager with the second constructor argument fixed to false.
    super(context, false);
  }
}
