package com.alriria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlririaMessageTest {

	/** TitleScreen.PUBLIC_KEY, copied while TitleScreen is kept out of the build. */
	private static final String PUBLIC_KEY =
		"308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8D58FABFC5F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022C24FBBA9D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F675F3AE2B61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840BF0581CF502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0B3D0782675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6E13C167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F1BEA8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A0381840002818058EFEC2498BE42924CE713376D0D084AE3CBF1CB54141C8CC4A4506666E66D816F28C0AD416767532410F7DCA50D7A5047D30F9F0C143A67724C9673B97F0954EDC16E0D872C1B395461DD4601A9BDCBCF36ECA18D248EC9DE92F597CAB44A2C97A061113850858B1E211BB9FB58F10E2B6976A39056F6A8129801A6DB98733A";

	@Test
	public void aMessageIsReadOnlyIfItsSignatureVerifiesWithTheKey() throws Exception {
		PublicKey codeKey = SecurityUtil.dsaLoadPublicKey(PUBLIC_KEY);
		assertNotNull(codeKey);
		// the server stand-in's sample is unsigned
		assertNull(AlririaMessage.loadMessage(Files.readAllBytes(Paths.get("stubs/messageserver/data/rmm")), codeKey));

		// A key made for this test only: the code's own key is never replaced.
		KeyPair keys = KeyPairGenerator.getInstance("DSA").generateKeyPair();
		AlririaMessage builder = new AlririaMessage();
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		signed.write(builder.getMessageVersionBytes());
		signed.write(builder.getMessageIdBytes(5));
		signed.write(builder.getTitleBytes("Title"));
		Signature signer = Signature.getInstance("SHA1withDSA");
		signer.initSign(keys.getPrivate());
		signer.update(signed.toByteArray());
		byte[] signature = signer.sign();
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(builder.getMessageStartBytes());
		message.write(builder.getMessageVersionBytes());
		message.write(builder.getMessageIdBytes(5));
		message.write(Util.getIntBytes(signature.length));
		message.write(signature);
		message.write(Util.getIntBytes(signed.size()));
		signed.writeTo(message);
		byte[] data = message.toByteArray();

		assertEquals("Title", AlririaMessage.loadMessage(data, keys.getPublic()).getTitle());
		assertNull(AlririaMessage.loadMessage(data, codeKey));
		data[data.length - 1]++;
		assertNull(AlririaMessage.loadMessage(data, keys.getPublic()));
	}
}
