/*
 * A tariff with a number, name, price and a list of TariffDetail entries. JAXB binds it through
 * its fields in that order.
 */
package kz.peldarix.crypto.xml.xsd;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A tariff of the certificate authority with its details.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tariff", propOrder = {"id", "name", "price", "fxTariffDetails"})
public class Tariff {
    protected BigInteger id;

    protected String name;

    // BigDecimal keeps the decimal price exact, without the binary rounding a double would bring.
    protected BigDecimal price;

    protected List<TariffDetail> fxTariffDetails;

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    // Creates the list on first use, so callers get an empty list rather than null. There is no
    // setter, so callers fill the tariff by adding to this list, which is the field itself.
    public List<TariffDetail> getFxTariffDetails() {
        if (fxTariffDetails == null) {
            fxTariffDetails = new ArrayList<TariffDetail>();
        }
        return fxTariffDetails;
    }
}
