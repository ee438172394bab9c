/*
 * Holds wallet balances as text, filled by ParserManager.getWallet through Gson, plus a map for
 * extra named values.
 */
package model.shop;

import java.util.HashMap;
import java.util.Map;

public class WalletModel {

    private String Gold;
    private String Gem;
    /**
     * The map starts empty. getAdditionalProperties returns this same map, so edits made through
     * it change the wallet, and setAdditionalProperty replaces any value already stored under a
     * name.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The Gold
     */
    public String getGold() {
        return Gold;
    }

    /**
     * @param Gold The Gold
     */
    public void setGold(String Gold) {
        this.Gold = Gold;
    }

    /**
     * @return The Gem
     */
    public String getGem() {
        return Gem;
    }

    /**
     * @param Gem The Gem
     */
    public void setGem(String Gem) {
        this.Gem = Gem;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
