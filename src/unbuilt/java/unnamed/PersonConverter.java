/*
 * Converts between the platform Person and PersonInfo, copying name, icon, uri, key, bot flag and
 * importance field by field. Icons go through IconConverter in both directions, and a null icon
 * stays null either way.
 */
package unnamed;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

public abstract class PersonConverter {
    /**
     * Builds a new Person on each call; IconConverter.toIcon receives null as its second argument.
     */
    public static Person toPerson(PersonInfo person) {
        IconCompat icon = person.icon;
        return new Person.Builder()
                .setName(person.name)
                .setIcon(icon != null ? IconConverter.toIcon(icon, null) : null)
                .setUri(person.uri)
                .setKey(person.key)
                .setBot(person.bot)
                .setImportant(person.important)
                .build();
    }

    /**
     * The source Person is only read; the result is a newly created PersonInfo.
     */
    public static PersonInfo fromPerson(Person person) {
        CharSequence name = person.getName();
        IconCompat icon = null;
        Icon ic = person.getIcon();
        if (ic != null) {
            PorterDuff.Mode mode = IconCompat.k;
            icon = IconConverter.fromIcon(ic);
        }
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();

        PersonInfo p = new PersonInfo();
        p.name = name;
        p.icon = icon;
        p.uri = uri;
        p.key = key;
        p.bot = isBot;
        p.important = isImportant;
        return p;
    }
}
