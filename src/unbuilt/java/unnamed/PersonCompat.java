/*
 * Converts between the platform Person and PersonInfo by copying the same six fields (name, icon,
 * uri, key, bot and important) in each direction. IconCompatHelper converts the icon between its
 * platform and compat forms.
 */
package unnamed;

import android.app.Person;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

public abstract class PersonCompat {
    public static PersonInfo fromPerson(Person person) {
        IconCompat iconCompat = null;
        CharSequence name = person.getName();
        Icon icon = person.getIcon();
        // A person without an icon keeps a null icon instead of passing null to the helper;
        // toPerson applies the same guard in reverse.
        if (icon != null) {
            iconCompat = IconCompatHelper.fromIcon(icon);
        }
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();
        PersonInfo personInfo = new PersonInfo();
        personInfo.name = name;
        personInfo.icon = iconCompat;
        personInfo.uri = uri;
        personInfo.key = key;
        personInfo.bot = isBot;
        personInfo.important = isImportant;
        return personInfo;
    }

    public static Person toPerson(PersonInfo personInfo) {
        Person.Builder name = new Person.Builder().setName(personInfo.name);
        IconCompat iconCompat = personInfo.icon;
        Icon icon = null;
        if (iconCompat != null) {
            icon = IconCompatHelper.toIcon(iconCompat, null);
        }
        return name.setIcon(icon).setUri(personInfo.uri).setKey(personInfo.key).setBot(personInfo.bot).setImportant(personInfo.important).build();
    }
}
