-- Stand-in for the emulator that hosts the plugins: the host's tables, with the columns the plugins name.
CREATE TABLE IF NOT EXISTS `permissions` (
    `id` INT NOT NULL PRIMARY KEY,
    `rank_name` VARCHAR(25) NOT NULL DEFAULT '',
    `cmd_event` ENUM('0', '1') NOT NULL DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS `rooms` (
    `id` INT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS `items_base` (
    `id` INT NOT NULL PRIMARY KEY,
    `sprite_id` INT NOT NULL DEFAULT 0,
    `item_name` VARCHAR(70) NOT NULL DEFAULT '',
    `public_name` VARCHAR(56) NOT NULL DEFAULT '',
    `width` INT NOT NULL DEFAULT 1,
    `length` INT NOT NULL DEFAULT 1,
    `stack_height` DOUBLE NOT NULL DEFAULT 0,
    `allow_stack` ENUM('0', '1') NOT NULL DEFAULT '1',
    `allow_sit` ENUM('0', '1') NOT NULL DEFAULT '0',
    `allow_lay` ENUM('0', '1') NOT NULL DEFAULT '0',
    `allow_walk` ENUM('0', '1') NOT NULL DEFAULT '0',
    `allow_gift` ENUM('0', '1') NOT NULL DEFAULT '1',
    `allow_trade` ENUM('0', '1') NOT NULL DEFAULT '1',
    `allow_recycle` ENUM('0', '1') NOT NULL DEFAULT '0',
    `allow_marketplace_sell` ENUM('0', '1') NOT NULL DEFAULT '0',
    `allow_inventory_stack` ENUM('0', '1') NOT NULL DEFAULT '1',
    `type` VARCHAR(3) NOT NULL DEFAULT 's',
    `interaction_type` VARCHAR(500) NOT NULL DEFAULT 'default',
    `interaction_modes_count` INT NOT NULL DEFAULT 1,
    `vending_ids` VARCHAR(255) NOT NULL DEFAULT '0',
    `multiheight` VARCHAR(50) NOT NULL DEFAULT '0',
    `customparams` VARCHAR(256) NOT NULL DEFAULT '',
    `effect_id_male` INT NOT NULL DEFAULT 0,
    `effect_id_female` INT NOT NULL DEFAULT 0,
    `clothing_on_walk` VARCHAR(255) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS `items` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL DEFAULT 0,
    `room_id` INT NOT NULL DEFAULT 0,
    `item_id` INT NOT NULL DEFAULT 0,
    `x` INT NOT NULL DEFAULT 0,
    `y` INT NOT NULL DEFAULT 0,
    `extra_data` VARCHAR(1000) NOT NULL DEFAULT ''
)
