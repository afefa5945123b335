/*
 * Keeps FTP accounts in a HashMap keyed by login name and checks username/password logins against
 * it by clear-text comparison. FtpServer fills it through save before the server is created;
 * lookup, deletion and existence checks read the same map, and save replaces any account with the
 * same name.
 */
package ru.evdaren.scheduler.transfer.ftp

import org.apache.ftpserver.ftplet.Authentication
import org.apache.ftpserver.ftplet.AuthenticationFailedException
import org.apache.ftpserver.ftplet.FtpException
import org.apache.ftpserver.ftplet.User
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication
import org.apache.ftpserver.usermanager.impl.AbstractUserManager

class InMemoryUserManager extends AbstractUserManager {
    private final Map<String, User> users
    InMemoryUserManager() {
        // passwords are kept and compared as clear text
        super("adminFTP", new ClearTextPasswordEncryptor())
        users = new HashMap<String, User>()
    }
    @Override
    User getUserByName(final String name) throws FtpException {
        return users.get(name)
    }
    @Override
    String[] getAllUserNames() throws FtpException {
        // Returns an empty array when no users are saved.
        return users.keySet().toArray(new String[users.size()])
    }
    @Override
    void delete(final String name) throws FtpException {
        users.remove(name)
    }
    @Override
    void save(final User user) throws FtpException {
        users.put(user.getName(), user)
    }
    @Override
    boolean doesExist(final String userName) throws FtpException {
        return users.containsKey(userName)
    }
    @Override
    User authenticate(final Authentication authentication) throws AuthenticationFailedException {
        if (authentication instanceof UsernamePasswordAuthentication) {
            final UsernamePasswordAuthentication usernameAndPassword = authentication
            final String username = usernameAndPassword.getUsername()
            final User user = users.get(username)

            if (user == null) {
                throw new AuthenticationFailedException("Unknown user '" + username + "'")
            }

            final String password = usernameAndPassword.getPassword()

            if (getPasswordEncryptor().matches(password, user.getPassword())) {
                return user
            }
            else {
                throw new AuthenticationFailedException("Password wrong")
            }
        }
        else {
            throw new AuthenticationFailedException("Authentication not instanceof UsernamePasswordAuthentication")
        }
    }
}
