/*
 * Declares a client contract whose operations take parameter maps or JSON and return reference
 * data as objects or strings, a result object or byte arrays; the nested Factory hands out one
 * implementation taken from the application context.
 */
package com.raltafen.clm.aat.v4;

import com.raltafen.clm.aat.v4.model.AATResult;
import com.raltafen.clm.aat.v4.model.GetDureesIndicativesReturn;
import com.raltafen.clm.aat.v4.model.GetListeMotifsReturn;
import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.cnam.core.impl.CNAMFactoryImpl;

import java.util.Map;

public interface AATClient {

	public void init(Map<String, String> aatParameters) throws CNAMException;

	public String getReferentielDurees() throws CNAMException;

	public GetDureesIndicativesReturn getAATReferentielDurees() throws CNAMException;

	public GetListeMotifsReturn getAATReferentielMotifs() throws CNAMException;

	public String getReferentielMotifs() throws CNAMException;

	public AATResult creerFluxAAT(Map<String, String> aatParameters) throws CNAMException;

	public byte[] creerCerfa(Map<String, String> aatParameters) throws CNAMException;

	public byte[] creerExemplaireEmployeur(Map<String, String> aatParameters) throws CNAMException;

	public String callAat(String json) throws CNAMException;

	class Factory {

		private static AATClient AAT_CLIENT = null;

		public static AATClient getInstance() {
			// The bean is fetched by name on the first call and cached in the static field, so
			// later calls return the same object; a bean that is not an AATClient makes the cast
			// throw ClassCastException.
			if(AAT_CLIENT == null) {
				AAT_CLIENT = (AATClient) CNAMFactoryImpl.getApplicationContext().getBean("aatv4-client.client");
			}
			return AAT_CLIENT;
		}
	}

}
